/*
 * Callbacks through which the edit-profile screen shows messages and date and time pickers.
 */
package viewmodel

interface EditProfileNavigator {
    fun showMessage(message: String)
    fun showTimePicker()
    fun showDatePicker()
}
