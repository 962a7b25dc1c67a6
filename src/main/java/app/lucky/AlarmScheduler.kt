/*
 * Schedules, detects and cancels one daily broadcast to AlarmReceiver through AlarmManager. All
 * three methods rebuild the same PendingIntent from request code 123, the receiver class and the
 * action string. They see each other's alarm only while those three stay identical.
 */
package app.lucky

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import preferences.AppPreferences
import com.ralberia.luckynumber.ui.AlarmReceiver
import preferences.PreferencesProvider
import java.util.Calendar

object AlarmScheduler {
    @SuppressLint("UnspecifiedImmutableFlag")
    fun isAlarmSet(ctx: Context?): Boolean {
        val intent = Intent(ctx, AlarmReceiver::class.java)
        intent.setAction("com.ralberia.luckynumber.AlarmMessage")
        // FLAG_NO_CREATE returns an existing matching PendingIntent or null and never creates one,
        // so this check has no side effect.
        val pendingIntent = PendingIntent.getBroadcast(ctx, 123, intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
        return pendingIntent != null
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun cancelAlarm(ctx: Context) {
        if (isAlarmSet(ctx)) {
            val alarmManager = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(ctx, AlarmReceiver::class.java)
            intent.setAction("com.ralberia.luckynumber.AlarmMessage")
            val pendingIntent = PendingIntent.getBroadcast(ctx, 123, intent, PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            alarmManager.cancel(pendingIntent)
            // Cancelling the PendingIntent itself is what makes isAlarmSet report false
            // afterwards.
            pendingIntent.cancel()
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    fun scheduleAlarm(ctx: Context) {
        val alarmManager = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val calendar = Calendar.getInstance()
        val appPreferences: AppPreferences = PreferencesProvider.getAppPreferences()
        // Hour of day for the daily notification, 8 by default
        val notificationTime: Int = appPreferences.getPreferences().getInt("_notiification_time", 8)
        calendar.set(Calendar.HOUR_OF_DAY, notificationTime)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        val intent = Intent(ctx, AlarmReceiver::class.java)
        intent.setAction("com.ralberia.luckynumber.AlarmMessage")
        // FLAG_UPDATE_CURRENT keeps the same PendingIntent, so calling again replaces the earlier
        // alarm instead of adding one.
        val pendingIntent = PendingIntent.getBroadcast(ctx, 123, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        // Milliseconds are left as read, so hour 8 at 09:15:30.250 starts at today's 08:00:00.250,
        // already past, and the first broadcast can come soon; RTC does not wake a sleeping
        // device.
        alarmManager.setInexactRepeating(AlarmManager.RTC, calendar.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent)
    }
}
