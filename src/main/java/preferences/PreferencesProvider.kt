/*
 * Returns the AppPreferences singleton object itself, not a new instance.
 */
package preferences

object PreferencesProvider {
    fun getAppPreferences(): AppPreferences = AppPreferences
}
