/*
 * Screen actions the today view model and its callback invoke.
 */
package app.luckynumber.today

interface TodayNavigator {
    fun showErrorMessage(message: String)
    fun showLikedFeedback()
    fun showDislikedFeedback()
}
