/*
 * Handles alarm broadcasts in two ways, keeping all state in app preferences reached through
 * PreferencesProvider. An intent with the reset action that arrives during hour 0 rotates the
 * stored lucky numbers and clears the tomorrow-ads flag. Any other intent posts the daily
 * lucky-number notification, but only when an auth token is stored and the current hour equals the
 * stored notification hour. On Android O and later the channel is registered before each post, and
 * a tap on the notification opens MainActivity.
 */
package com.ralberia.luckynumber.ui

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.ui.home.MainActivity
import preferences.PreferencesProvider
import java.util.Calendar

class AlarmReceiver : BroadcastReceiver() {
    /**
     * The same id is given to the channel and to both notification builders; on Android O and
     * later a notification is shown only if a channel with its id exists.
     */
    private val channelId = "Daily Lucy Numbers Notification Channel"

    // Creates the notification channel used for the daily lucky number reminder.
    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel(title: String, description: String): NotificationChannel {
        // Once a channel exists, the system ignores later changes by the app to its importance,
        // sound or lights, so these settings take effect only on the first creation.
        val notificationImportance = NotificationManager.IMPORTANCE_HIGH
        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationChannel = NotificationChannel(channelId, title, notificationImportance)

        notificationChannel.description = description
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.BLUE
        // From Android O on, the channel rather than the builder controls sound; null attributes
        // keep the default audio attributes.
        notificationChannel.setSound(notificationSound, null)
        notificationChannel.setShowBadge(true)
        notificationChannel.enableVibration(true)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

        return notificationChannel
    }

    /**
     * Posts the notification with id 0, so each new reminder replaces the previous one instead of
     * stacking.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun showNotification(context: Context?) {
        //Pending Intent
        val pendingIntent: PendingIntent
        val resultIntent = Intent(context, MainActivity::class.java)
        // CLEAR_TOP brings an existing MainActivity forward by finishing the activities above it,
        // instead of adding another copy.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        //Pending Intent
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                context, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT
            )
        }

        //Sound
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Creating a channel with an id that already exists updates only its name and
            // description, so doing this on every alarm keeps a single channel.
            val mNotificationChannel = createNotificationChannel(
                "Daily Luck Number",
                "channel for Daily Lucky Number"
            )

            val mNotificationManager =
                context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            mNotificationManager.createNotificationChannel(mNotificationChannel)

            //show notification
            val builder = NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_stat_notification)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentText("Lucky Number for today is ready. Tap to check your lucky numbers.")
                .setContentTitle("Daily Lucky Number")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
            val notify = builder.build()

            mNotificationManager.notify(0, notify)
        } else {
            // Before Android O there are no channels, so the channel id has no effect and the
            // sound is set on the builder instead.
            val builder = NotificationCompat.Builder(context!!, channelId)
                .setSmallIcon(R.mipmap.ic_stat_notification)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentText("Lucky Number for today is ready. Tap to check your lucky numbers.")
                .setContentTitle("Daily Lucky Number")
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notify = builder.build()
            notificationManager.notify(0, notify)
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onReceive(context: Context?, intent: Intent?) {
        // The action is compared case-insensitively; a null action is not equal to the string, so
        // it goes to the else branch.
        if (intent!!.action.equals("com.ralberia.luckynumber.reset.AlarmMessage", ignoreCase = true)) {
            val mCalendar = Calendar.getInstance()
            val hourOfDay = mCalendar[Calendar.HOUR_OF_DAY]
            // The rotation runs only if the alarm fires between 00:00 and 00:59 local time; at any
            // other hour the reset intent does nothing.
            if (hourOfDay == 0) {
                //Tomorrow Lucky numbers and Tomorrow Ads
                val preferences = PreferencesProvider.getAppPreferences()
                val editor = preferences.getPreferences().edit()
                editor.putBoolean("has_shown_tomorrow_ads", false)
                editor.apply()

                // Shift the stored numbers: today -> yesterday, tomorrow -> today
                val todayLNumber =
                    PreferencesProvider.getAppPreferences().getPreferences().getString("today_lucky_number", "")
                val tomorrowLNumber =
                    PreferencesProvider.getAppPreferences().getPreferences().getString("tomorrow_lucky_number", "")
                val editorYesterday =
                    PreferencesProvider.getAppPreferences().getPreferences().edit()
                // Both values were read before any write, so overwriting today_lucky_number below
                // cannot change what is stored as yesterday.
                editorYesterday.putString("yesterday_lucky_number", todayLNumber)
                editorYesterday.apply()
                val editorToday = PreferencesProvider.getAppPreferences().getPreferences().edit()
                editorToday.putString("today_lucky_number", tomorrowLNumber)
                editorToday.apply()
                //Clear tomorrow's value
                val editorTomorrow =
                    PreferencesProvider.getAppPreferences().getPreferences().edit()
                editorTomorrow.putString("tomorrow_lucky_number", "")
                editorTomorrow.apply()
            }
        } else {
            //Get user's preferences
            val userToken =
                PreferencesProvider.getAppPreferences().getPreferences().getString("auth_token", "")
            // An empty or missing auth_token means no signed-in user, so no notification is
            // posted.
            if (!userToken.equals("", ignoreCase = false)) {
                val mCalendar = Calendar.getInstance()
                val hourOfDay = mCalendar[Calendar.HOUR_OF_DAY]
                // The hour defaults to 8 when the key has never been stored, and it is compared
                // with the 0–23 hour of day.
                val notificationHour =
                    PreferencesProvider.getAppPreferences().getPreferences().getInt("_notiification_time", 8)
                // The notification appears only if the alarm fires within the configured hour; for
                // example, a setting of 8 matches any time from 08:00 to 08:59.
                if (hourOfDay == notificationHour) {
                    //Show Alert
                    showNotification(context)
                }
            }
        }
    }
}
