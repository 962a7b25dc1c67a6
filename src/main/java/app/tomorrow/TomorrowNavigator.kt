/*
 * Screen actions the tomorrow view model and its callback invoke.
 */
package app.tomorrow

interface TomorrowNavigator {
    fun showErrorMessage(message: String)
    fun showLikedFeedback()
    fun showDislikedFeedback()
}
