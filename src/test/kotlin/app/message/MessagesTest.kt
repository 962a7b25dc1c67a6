/*
 * Drives the messages screen of a launched app against a BackendServer. It covers the welcome
 * entry shown before signup, a refresh after signing up, the fallback once the server is gone,
 * copying a message, setting the reminder hour, and rebuilding the view. Texts are read with
 * visibleTexts after advanceClock(20). Each message gives its title and then its body, so four
 * texts cover two messages.
 */
package app.message

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.*
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import preferences.AppPreferences
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    @Test
    fun welcomePulledMessagesFallbackCopyAndReminderHour() {
        val server = startBackend()
        try {
            val main = launchApp().get()
            main.findViewById<View>(R.id.nav_notifications).performClick()
            val fragment = main.supportFragmentManager.findFragmentByTag("4") as MessageFragment
            val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
            fun rows(): List<String> { advanceClock(20); return visibleTexts(list) }
            val welcome = rows()
            assertEquals("Star Path Daily Lucky Numbers", welcome[0])
            assertTrue(welcome[1].startsWith("Dear User, Namaste \nThank you for downloading"))

            // Signed up after the screen was built; the user's pull runs the listener the fragment set
            signUpUser("Asha Rao")
            val swipe = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            // mListener is a private field of SwipeRefreshLayout, so it is read by reflection to
            // call the fragment's listener without a swipe gesture.
            val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            (pull.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            // Waits for four adapter items. Only the first four texts, which are the welcome and
            // the first fetched message, are compared below.
            awaitMain { list.adapter!!.itemCount == 4 }
            // The welcome body now carries the signed-up name in place of "User".
            val greeted = listOf(welcome[0], welcome[1].replace("User", "Asha Rao"))
            assertEquals(greeted + listOf("Lucky Numbers Team",
                "Dear Asha Rao, Namaste \nYour lucky numbers are ready for today, tomorrow and yesterday."), rows().take(4))

            server.stop()
            (pull.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            // With the server stopped, a refresh leaves only the welcome entry, which still greets
            // the user by name.
            awaitMain { list.adapter!!.itemCount == 1 }
            assertEquals(greeted, rows())

            list.getChildAt(0).performLongClick()
            // Confirming the long-press dialog must copy the message body, not its title.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            advanceClock(20)
            val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            assertEquals(greeted[1], clipboard.primaryClip!!.getItemAt(0).text)

            // Tapping the time text opens the picker, found under the tag "Time Picker" in the
            // fragment's child manager.
            fragment.mBinding.notificationTimeText.performClick()
            advanceClock(20)
            val picker = fragment.childFragmentManager.findFragmentByTag("Time Picker") as TimePickerDialog
            // Choosing 21:00 must store hour 21 under the key as spelled, with 8 as the default
            // when it is unset, and must schedule the reminder.
            picker.onTimeSetListener.onTimeSet(picker, 21, 0, 0)
            assertEquals(21, AppPreferences.getPreferences().getInt("_notiification_time", 8))
            val alarms = shadowOf(main.getSystemService(Context.ALARM_SERVICE) as android.app.AlarmManager).scheduledAlarms
            // Only the alarm whose intent carries the reminder action is checked, and it must fire
            // at hour 21 local time.
            val reminder = alarms.single { shadowOf(it.operation).savedIntent.action == "com.ralberia.luckynumber.AlarmMessage" }
            assertEquals(21, Calendar.getInstance().apply { timeInMillis = reminder.triggerAtMs }[Calendar.HOUR_OF_DAY])

            // A new view gets the fetched messages again, under one welcome entry
            main.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
            main.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
            val again = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
            advanceClock(20)
            // Four items again, matching the earlier fetch, with no second welcome added in front.
            assertEquals(4, again.adapter!!.itemCount)
            assertEquals(greeted + "Lucky Numbers Team", visibleTexts(again).take(3))
        } finally {
            // Stops the backend even when an assertion fails, since this class has no @After.
            stopBackend(server)
        }
    }
}
