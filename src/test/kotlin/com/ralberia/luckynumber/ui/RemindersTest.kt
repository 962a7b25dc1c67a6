/*
 * Fires the app's two scheduled alarms by hand, with the default time zone shifted so that local
 * time reads a chosen hour. It then checks notifications and the stored day numbers. The message
 * alarm notifies only once an auth token is stored and the local hour equals the stored reminder
 * hour. The reset alarm shifts the three day numbers at hour 0 and leaves them alone at hour 13.
 * The default zone is process-wide, so it is restored in finally.
 */
package com.ralberia.luckynumber.ui

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.ralberia.luckynumber.advanceClock
import com.ralberia.luckynumber.launchApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class RemindersTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the preferences again rather than holding an instance from
     * before launch.
     */
    private val prefs get() = AppPreferences.getPreferences()

    /** Fires the alarm the app scheduled with [action], with the clock at half past [hour]. */
    private fun fire(action: String, hour: Int) {
        // Minutes since midnight UTC, from 0 to 1439.
        val utc = (System.currentTimeMillis() / 60_000 % 1440).toInt()
        // The offset in minutes that puts local time at hour:30. It is wrapped into 0..1439, since
        // % can be negative in Kotlin. For example, utc 600 and hour 21 give 1290 - 600 = 690,
        // that is GMT+11:30 and local 21:30. Likewise utc 1400 and hour 0 give -1370, then 70,
        // that is GMT+01:10 and local 00:30.
        val offset = ((hour * 60 + 30 - utc) % 1440 + 1440) % 1440
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+%02d:%02d".format(offset / 60, offset % 60)))
        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        // single throws unless exactly one scheduled alarm carries this action. Sending its
        // PendingIntent delivers it as the system would.
        alarms.single { shadowOf(it.operation).savedIntent.action == action }.operation!!.send()
        // A short clock advance lets the broadcast work posted to the main looper run.
        advanceClock(20)
    }

    private fun titles() = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        .allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) }

    @Test
    fun reminderAtTheStoredHourOnlyWithATokenAndTheMidnightShift() {
        val zone = TimeZone.getDefault()
        try {
            launchApp()
            // Sets the stored reminder hour to 21.
            prefs.edit().putInt("_notiification_time", 21).apply()
            fire("com.ralberia.luckynumber.AlarmMessage", 21)
            // The hour matches, but no auth token is stored yet, so nothing is shown.
            assertEquals(emptyList<String>(), titles())
            prefs.edit().putString("auth_token", "t0k3n").apply()
            fire("com.ralberia.luckynumber.AlarmMessage", 20)
            // A token is stored now, but hour 20 is not the stored hour.
            assertEquals(emptyList<String>(), titles())
            fire("com.ralberia.luckynumber.AlarmMessage", 21)
            // Both conditions hold, so exactly one notification appears.
            assertEquals(listOf("Daily Lucky Number"), titles())

            prefs.edit().putString("yesterday_lucky_number", "[1]").putString("today_lucky_number", "[2]")
                .putString("tomorrow_lucky_number", "[3]").apply()
            val stored = { listOf("yesterday", "today", "tomorrow").map { prefs.getString(it + "_lucky_number", null) } }
            // At 13:30 the reset alarm keeps all three values.
            fire("com.ralberia.luckynumber.reset.AlarmMessage", 13)
            assertEquals(listOf("[1]", "[2]", "[3]"), stored())
            fire("com.ralberia.luckynumber.reset.AlarmMessage", 0)
            // At 00:30 each value moves back a day, and tomorrow is cleared to an empty string.
            assertEquals(listOf("[2]", "[3]", ""), stored())
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
