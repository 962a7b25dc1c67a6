/*
 * Callbacks the message view model uses to ask its screen to act.
 */
package app.message

interface MessageNavigator {
    fun showTimePicker()
    fun showWelcomeMessage(message: String)
}
