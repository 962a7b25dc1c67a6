/*
 * Checks the other-apps screen under Robolectric. Logged out, it shows the login layout; after
 * signing up, it lists the backend's apps with icons, logs a click and opens the tapped app's
 * link. openOtherApps launches a fresh app each time and taps the feedback item, which shows the
 * fragment tagged "5".
 */
package app.otherapps

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OtherAppsTest {
    private fun openOtherApps() = launchApp().get().also {
        it.findViewById<View>(R.id.nav_feedback).performClick()
        advanceClock(20)
    }

    @Test
    fun loginFirstThenTheOtherAppsWithIconsAndATapOpensOne() {
        val server = startBackend()
        try {
            val loggedOut = openOtherApps().supportFragmentManager.findFragmentByTag("5")!!.requireView()
            assertTrue(loggedOut.findViewById<View>(R.id.login_layout).isShown)

            signUpUser()
            val main = openOtherApps()
            val list = main.supportFragmentManager.findFragmentByTag("5")!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)
            awaitMain { list.adapter != null }
            advanceClock(20)
            assertEquals(listOf("Daily Horoscope", "Lucky Colours", "Moon Calendar"),
                visibleTexts(list).filterIndexed { i, _ -> i % 2 == 0 })
            val icons = (0 until list.childCount).map { list.getChildAt(it).findViewById<ImageView>(R.id.img_app_icon) }
            // Waits until the icon of every visible row has a drawable.
            awaitMain { icons.all { it.drawable != null } }

            // Tapping the second row must send a click log with that app's id, "3", and start a
            // VIEW intent for its URL.
            list.getChildAt(1).performClick()
            awaitMain { server.clickLogs.isNotEmpty() }
            assertEquals("3", server.clickLogs[0]["app_id"].asString)
            val opened = shadowOf(main).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("https://apps.example/lucky-colours", opened.dataString)
        } finally {
            // Stops the backend even when an assertion fails, since this class has no @After.
            stopBackend(server)
        }
    }
}
