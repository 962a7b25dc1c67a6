/*
 * Drives the signup form on the profile tab of the launched app against the local backend
 * replacement. It submits after each field and checks the toast that names the next missing field,
 * then the under-13 warning and the final confirmation. After confirming, it checks what signup
 * stored: the login flag, the token and the profile JSON in preferences, the profile texts, and
 * the three daily numbers. It also checks the four numbers on the home tab once the clock runs on,
 * and the list on tab "5". The local helpers share the profile view, so they work only after the
 * profile tab has been selected and idled.
 */
package app.profile

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.advanceClock
import com.ralberia.luckynumber.awaitMain
import com.ralberia.luckynumber.launchApp
import com.ralberia.luckynumber.startBackend
import com.ralberia.luckynumber.stopBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import preferences.AppPreferences
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ProfileSignupTest {
    @Test
    fun signupChecksEachFieldConfirmsThenShowsProfileHomeNumbersAndOtherApps() {
        val server = startBackend()
        try {
            val main = launchApp().get()
            main.findViewById<View>(R.id.nav_profile).performClick()
            ShadowLooper.idleMainLooper()
            // Fragments are looked up by tag, and "1" is the profile tab's fragment. requireView
            // throws if that fragment has no view yet, which is why the looper is idled first.
            val profile = main.supportFragmentManager.findFragmentByTag("1")!!.requireView()
            // Each call expects the message for the first field still unset, so the fields below
            // are filled in the same order as the messages are checked.
            fun submitSays(message: String) {
                profile.findViewById<View>(R.id.btn_submit).performClick()
                assertEquals(message, ShadowToast.getTextOfLatestToast())
            }
            fun pickDate(year: Int) {
                profile.findViewById<View>(R.id.edt_dob).performClick()
                (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
                    // DatePickerDialog months are zero-based, so 2 is March. With 1990 this is
                    // stored later as "1990-3-7".
                    updateDate(year, 2, 7)
                    getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                }
                // Runs the date callback posted to the main looper before the next submit reads
                // the field.
                ShadowLooper.idleMainLooper()
            }
            fun confirmation() = ShadowAlertDialog.getLatestAlertDialog()!!

            submitSays("Please enter date of birth")
            // A year five years back makes the user younger than 13. Once every other field
            // passes, that brings up the age warning instead of the final confirmation.
            pickDate(Calendar.getInstance()[Calendar.YEAR] - 5)
            submitSays("Please enter place of birth")
            profile.findViewById<EditText>(R.id.places_autocomplete_search_input).apply {
                // The place text carries a name and coordinates. The done action on the
                // autocomplete field is what the form reacts to, not the text change alone.
                setText("Pune 18.52,73.86")
                onEditorAction(EditorInfo.IME_ACTION_DONE)
            }
            submitSays("Please enter time of birth")
            profile.findViewById<View>(R.id.edt_tob).performClick()
            (ShadowDialog.getLatestDialog() as TimePickerDialog).apply {
                // 7:05 is stored as "7:05:00", with the minutes padded and seconds added.
                updateTime(7, 5)
                getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            ShadowLooper.idleMainLooper()
            submitSays("Please enter full name")
            profile.findViewById<EditText>(R.id.edt_fullname).setText("Asha Rao")
            submitSays("Please select gender")
            // No toast is checked here. The next submit goes straight on to the email check, with
            // an address that has no domain.
            profile.findViewById<View>(R.id.layout_female).performClick()
            profile.findViewById<EditText>(R.id.edt_email).setText("asha@")
            submitSays("Please enter valid email")
            profile.findViewById<EditText>(R.id.edt_email).setText("asha@example.com")

            profile.findViewById<View>(R.id.btn_submit).performClick()
            // Every field now passes, so the age check is what stops the submit. The negative
            // button closes the warning and leaves the form open for a new date.
            assertTrue(shadowOf(confirmation()).message.startsWith("You seem to be less than 13"))
            confirmation().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            ShadowLooper.idleMainLooper()
            // 1990 makes the user older than 13, so the next submit skips the age warning.
            pickDate(1990)
            profile.findViewById<View>(R.id.btn_submit).performClick()
            assertEquals("Are you sure the birth details provided are correct?", shadowOf(confirmation()).message)
            // Confirming sends the signup. Its reply arrives on another thread, so the checks
            // below must wait for the main looper.
            confirmation().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

            val home = main.supportFragmentManager.findFragmentByTag("3")!!
            // The home fragment turning visible and the backend receiving a geolocation both
            // follow io-thread replies. awaitMain keeps idling the main looper until both hold.
            awaitMain { home.isVisible && server.geoLocations.isNotEmpty() }
            val prefs = AppPreferences.getPreferences()
            assertTrue(prefs.getBoolean("_is_user_logged_in", false))
            assertTrue(prefs.getString("auth_token", "")!!.isNotEmpty())
            val stored = JsonParser.parseString(prefs.getString("_profile_data", "")).asJsonObject
            // Values are compared key by key in order. pob_tz was set by no field on the form, yet
            // it is stored as "5.00".
            assertEquals(listOf("Asha Rao", "asha@example.com", "1990-3-7", "7:05:00", "Pune 18.52,73.86", "5.00", "female"),
                listOf("fullname", "email", "dob", "tob", "pob", "pob_tz", "gender").map { stored[it].asString })
            assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.layout_profile).visibility)
            assertEquals(listOf("Asha Rao", "asha@example.com", "1990-3-7", "7:05:00", "Pune 18.52,73.86"),
                listOf(R.id.txt_fullname, R.id.txt_email, R.id.txt_dob, R.id.txt_tob, R.id.txt_pob).map { text(profile, it) })
            // Each of the three day keys must hold a non-empty value once signup has finished.
            for (day in listOf("yesterday", "today", "tomorrow")) assertTrue(prefs.getString(day + "_lucky_number", "")!!.isNotEmpty())

            // Ten and a half seconds of looper time let the home number animations finish before
            // their texts are read.
            advanceClock(10_500)
            val numbers = JsonParser.parseString(prefs.getString("today_lucky_number", "")).asJsonObject["lucky_numbers"].asString
            // The stored lucky_numbers is a bracketed list separated by comma and space. For
            // example, "[4, 9, 1, 7]" becomes four strings matched in order against the four
            // number views, whose texts are trimmed first.
            assertEquals(numbers.trim('[', ']').split(", "),
                listOf(R.id.tv_number1, R.id.tv_number2, R.id.tv_number3, R.id.tv_number4)
                    .map { text(home.requireView(), it).trim() })
            val apps = main.supportFragmentManager.findFragmentByTag("5")!!.requireView()
            // The list on tab "5" fills from a reply, so the test waits until its adapter holds at
            // least one item.
            awaitMain { (apps.findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount ?: 0) > 0 }
            // The refresh posted at signup does nothing for a fragment that has left its activity
            ProfileFragment.MainNavigationTask(ProfileFragment()).run()
        } finally {
            stopBackend(server)
        }
    }

    /**
     * Reads the text of the view with that id under the given view, as a plain String.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()
}
