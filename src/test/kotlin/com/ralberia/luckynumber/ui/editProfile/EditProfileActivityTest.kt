/*
 * Signs a user up through the repository, opens the profile tab and its edit screen, and drives
 * EditProfileActivity through several saves against the local backend. Each open() builds a new
 * activity from a copy of the intent sent by the profile tab. The new activity reads whatever
 * profile JSON the previous save stored, so the steps depend on running in this order. The test
 * checks validation toasts and that the first save clears today's number. It also checks that
 * changed birth details ask for confirmation, and that pob_tz is either kept or looked up again
 * for a new place.
 */
package com.ralberia.luckynumber.ui.editProfile

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonParser
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.awaitMain
import com.ralberia.luckynumber.launchApp
import com.ralberia.luckynumber.signUpUser
import com.ralberia.luckynumber.startBackend
import com.ralberia.luckynumber.stopBackend
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import preferences.AppPreferences

@RunWith(RobolectricTestRunner::class)
class EditProfileActivityTest {
    /**
     * Parses the stored profile afresh on each call, so it reflects the latest save.
     */
    private fun stored() = JsonParser.parseString(AppPreferences.getPreferences().getString("_profile_data", "")).asJsonObject

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Clicks a button on the newest alert dialog, then idles so its click handling runs.
     */
    private fun clickDialog(button: Int) {
        ShadowAlertDialog.getLatestAlertDialog()!!.getButton(button).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun storedProfileShowsAndEditSavesWithStoredOrLookedUpTimeZone() {
        val server = startBackend()
        try {
            signUpUser()
            val main = launchApp().get()
            main.findViewById<View>(R.id.nav_profile).performClick()
            ShadowLooper.idleMainLooper()
            val profile = main.supportFragmentManager.findFragmentByTag("1")!!.requireView()
            // signUpUser sends no email, so the email line shows "N/A". The birth time is not
            // among the texts read here.
            assertEquals(listOf("Asha Rao", "N/A", "1990-3-7", "Pune 18.52,73.86"),
                listOf(R.id.txt_fullname, R.id.txt_email, R.id.txt_dob, R.id.txt_pob).map { text(profile, it) })
            profile.findViewById<View>(R.id.btn_edit_profile).performClick()
            // Captured once. Intent(intent) in open() gives each activity its own copy of it.
            val intent = shadowOf(main).nextStartedActivity
            fun open(): EditProfileActivity = Robolectric.buildActivity(EditProfileActivity::class.java, Intent(intent)).setup().get()

            val first = open()
            assertEquals(listOf("Asha Rao", "1990-3-7", "7:05:00", "Pune 18.52,73.86"),
                listOf(R.id.edt_fullname, R.id.edt_dob, R.id.edt_tob, R.id.places_autocomplete_search_input).map { text(first.window.decorView, it) })
            // A single space fails the name check, just like an empty field.
            first.findViewById<EditText>(R.id.edt_fullname).setText(" ")
            first.findViewById<View>(R.id.btn_save).performClick()
            assertEquals("Please enter full name", ShadowToast.getTextOfLatestToast())
            first.findViewById<EditText>(R.id.edt_fullname).setText("Asha Devi")
            // Seeded with a value so the save can be seen clearing it to an empty string.
            AppPreferences.getPreferences().edit().putString("today_lucky_number", "{}").apply()
            first.findViewById<View>(R.id.btn_save).performClick()
            // Only the name changed, so the save finishes without a confirmation dialog. The test
            // waits because the update reply comes back off the main thread.
            awaitMain { first.isFinishing }
            // The place did not change, so pob_tz keeps its stored "5.00".
            assertEquals(listOf("Asha Devi", "Pune 18.52,73.86", "5.00"), listOf("fullname", "pob", "pob_tz").map { stored()[it].asString })
            assertEquals("", AppPreferences.getPreferences().getString("today_lucky_number", null))
            assertEquals("Profile Updated successfully", ShadowToast.getTextOfLatestToast())

            val second = open()
            second.findViewById<View>(R.id.edt_dob).performClick()
            ShadowLooper.idleMainLooper()
            // This picker is a fragment found by tag, not a platform dialog, so ShadowDialog does
            // not see it.
            val picker = second.supportFragmentManager.findFragmentByTag("Date Picker") as DatePickerDialog
            // The month is zero-based, so 10 is November. It is stored padded as "1985-11-04",
            // unlike the unpadded date from signup.
            picker.onDayOfMonthSelected(1985, 10, 4)
            picker.requireDialog().findViewById<View>(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick()
            ShadowLooper.idleMainLooper()
            second.findViewById<EditText>(R.id.places_autocomplete_search_input).apply {
                setText("London 51.5,-0.12")
                onEditorAction(EditorInfo.IME_ACTION_DONE)
            }
            second.findViewById<View>(R.id.btn_save).performClick()
            // The negative button closes the confirmation without saving, and no dialog is left
            // showing.
            clickDialog(AlertDialog.BUTTON_NEGATIVE)
            assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
            second.findViewById<View>(R.id.btn_save).performClick()
            assertEquals("Are you sure the birth details provided are correct?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
            clickDialog(AlertDialog.BUTTON_POSITIVE)
            awaitMain { second.isFinishing }
            // pob_lat comes from the place text. pob_tz "0.00" arrives with the new place.
            assertEquals(listOf("Asha Devi", "1985-11-04", "London 51.5,-0.12", "51.5", "0.00"),
                listOf("fullname", "dob", "pob", "pob_lat", "pob_tz").map { stored()[it].asString })

            // A new place alone is looked up for the stored birth date
            val placeOnly = open()
            placeOnly.findViewById<EditText>(R.id.places_autocomplete_search_input).apply {
                setText("Tokyo 35.68,139.69")
                onEditorAction(EditorInfo.IME_ACTION_DONE)
            }
            placeOnly.findViewById<View>(R.id.btn_save).performClick()
            // A changed place alone still brings up the confirmation dialog.
            assertTrue(ShadowAlertDialog.getLatestAlertDialog()!!.isShowing)
            clickDialog(AlertDialog.BUTTON_POSITIVE)
            awaitMain { placeOnly.isFinishing }
            // dob is kept from the previous save, while pob_tz becomes "9.00" for the new place.
            assertEquals(listOf("1985-11-04", "Tokyo 35.68,139.69", "9.00"), listOf("dob", "pob", "pob_tz").map { stored()[it].asString })
            val third = open()
            third.findViewById<View>(R.id.btn_exit).performClick()
            assertEquals("Do you want to exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
            clickDialog(AlertDialog.BUTTON_POSITIVE)
            // Exiting makes no backend call, so the activity is finishing as soon as the dialog is
            // confirmed.
            assertTrue(third.isFinishing)

            // Removes gender from the stored JSON. The next open then has no gender, and save
            // stops on that check.
            AppPreferences.getPreferences().edit().putString("_profile_data", stored().apply { remove("gender") }.toString()).apply()
            open().findViewById<View>(R.id.btn_save).performClick()
            assertEquals("Please select gender", ShadowToast.getTextOfLatestToast())
        } finally {
            stopBackend(server)
        }
    }
}
