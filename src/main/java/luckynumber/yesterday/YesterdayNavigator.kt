/*
 * Screen actions the yesterday view model and its callback invoke.
 */
package luckynumber.yesterday

interface YesterdayNavigator {
    fun showErrorMessage(message: String)
    fun showLikedFeedback()
    fun showDislikedFeedback()
}
