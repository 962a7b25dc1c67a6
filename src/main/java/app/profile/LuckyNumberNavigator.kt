/*
 * Callbacks the profile view model uses for pickers, terms and errors.
 */
package app.profile

interface LuckyNumberNavigator {
    fun showTimePicker()
    fun showError(message: String)
    fun openTerms()
    fun showDatePicker()
}
