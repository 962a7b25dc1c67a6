/*
 * Checks AppUtils and AlarmScheduler under Robolectric with the application context. It covers a
 * clipboard copy and its confirming toast, package lookup, and scheduling then cancelling the
 * reminder alarm.
 */
package app.lucky

import android.app.AlarmManager
import android.content.ClipboardManager
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppUtilsTest {
    @Test
    fun copiesTellsInstalledPackagesAndSetsAndCancelsTheReminder() {
        val context = RuntimeEnvironment.getApplication()
        AppUtils.copyToClipboard(context, "7 14 21")
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text must be the first item of the primary clip, and the latest toast must
        // confirm the copy.
        assertEquals("7 14 21", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast())
        // The app's own package counts as installed, while an unknown package name does not.
        assertTrue(AppUtils.isPackageInstalled(context, context.packageName))
        assertFalse(AppUtils.isPackageInstalled(context, "com.example.not.installed"))

        val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // isAlarmSet must track the alarm manager: false at the start, true with exactly one alarm
        // scheduled, and false again with none left after cancelling.
        assertFalse(AlarmScheduler.isAlarmSet(context))
        AlarmScheduler.scheduleAlarm(context)
        assertTrue(AlarmScheduler.isAlarmSet(context))
        assertEquals(1, alarms.scheduledAlarms.size)
        AlarmScheduler.cancelAlarm(context)
        assertFalse(AlarmScheduler.isAlarmSet(context))
        assertEquals(0, alarms.scheduledAlarms.size)
    }
}
