/*
 * Callback the view model uses to report a failed request to its screen.
 */
package app.otherapps

interface MessageNavigator {
    fun showMessage(message: String)
}
