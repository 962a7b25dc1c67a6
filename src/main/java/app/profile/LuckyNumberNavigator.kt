package app.profile

/**
 * Screen actions the view model delegates to. showError receives text built from a failed request.
 */
interface LuckyNumberNavigator {
    fun goBack()
    fun showError(message: String)
    fun openHome()
    fun openSignup()
}
