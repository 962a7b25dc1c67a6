/*
 * With a user already signed up, launches the app and waits until the splash's background work has
 * stored tomorrow's numbers and sent a geolocation to the backend. It then checks that the routed
 * intent marks the user logged in, and the stored FCM token and time zone id. It also checks the
 * device type sent and the JSON shape of tomorrow's entry. A second launch must leave exactly two
 * alarms scheduled.
 */
package com.ralberia.luckynumber.ui.splash

import android.app.AlarmManager
import android.content.Context
import com.ralberia.luckynumber.launchApp
import com.ralberia.luckynumber.awaitMain
import com.ralberia.luckynumber.signUpUser
import com.ralberia.luckynumber.startBackend
import com.ralberia.luckynumber.stopBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @Test
    fun loggedInStartStoresTokenAndTimeZoneSendsLocationFetchesTomorrowAndRoutesHome() {
        val server = startBackend()
        try {
            signUpUser()
            val main = launchApp().get()
            val preferences = AppPreferences.getPreferences()
            // Both conditions follow replies on io threads. awaitMain idles the main looper until
            // both hold, or fails after ten seconds.
            awaitMain { preferences.getString("tomorrow_lucky_number", "")!!.isNotEmpty() && server.geoLocations.isNotEmpty() }

            assertTrue(main.intent.getBooleanExtra("IS_LOGGED_IN", false))
            assertTrue(preferences.getString("_fcm_token", "")!!.isNotEmpty())
            // The stored id must equal the device's default zone at launch.
            assertEquals(TimeZone.getDefault().id, preferences.getString("time_zone", ""))
            assertEquals("android", server.geoLocations[0]["device_type"].asString)
            // The prefix shows a JSON object whose lucky_numbers is a string holding a bracketed
            // list.
            assertTrue(preferences.getString("tomorrow_lucky_number", "")!!.startsWith("{\"lucky_numbers\":\"["))

            // A second start finds both alarms set and schedules neither again.
            launchApp()
            val alarms = RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Two alarms after two launches means the second launch added none.
            assertEquals(2, shadowOf(alarms).scheduledAlarms.size)
        } finally {
            stopBackend(server)
        }
    }
}
