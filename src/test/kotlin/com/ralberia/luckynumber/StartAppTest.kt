package com.ralberia.luckynumber

import android.app.AlarmManager
import android.content.Context
import app.lucky.AlarmScheduler
import com.ralberia.dailyluckynumber.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as a user does (README: "Start"): the backend replacement on a free loopback
 * port, the launcher entry of the manifest, the splash routing after its delay. Prints the screen
 * that shows and what the home screen and the bottom bar show.
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {
    @Test
    fun launchedLoggedOutTheSplashSchedulesBothAlarmsAndHomeAsksForSignup() {
        val server = startBackend()
        try {
            val main = launchApp().get()
            val home = main.supportFragmentManager.findFragmentByTag("3")!!.requireView()
            println("Screen: " + main.javaClass.simpleName)
            println("Home shows: " + visibleTexts(home))
            println("Bar shows: " + visibleTexts(main.findViewById(R.id.bottom_navigation)))

            val alarms = RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager
            assertEquals(2, shadowOf(alarms).scheduledAlarms.size)
            assertTrue(AlarmScheduler.isAlarmSet(main))
            assertFalse(main.intent.getBooleanExtra("IS_LOGGED_IN", true))
            assertTrue(home.findViewById<android.view.View>(R.id.signup_layout).isShown)
        } finally {
            stopBackend(server)
        }
    }
}
