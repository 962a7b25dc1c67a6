/*
 * Launches the app and clicks each bottom-bar item, checking that only the matching fragment tag
 * is left unhidden. It checks that the home button brings back tag "3". After a recreate, the
 * activity must hold five fragments with home shown.
 */
package com.ralberia.luckynumber.ui.home

import android.view.View
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.launchApp
import com.ralberia.luckynumber.startBackend
import com.ralberia.luckynumber.stopBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun bottomNavigationShowsEachTabAndTheHomeButtonReturnsHome() {
        val server = startBackend()
        try {
            val controller = launchApp()
            val main = controller.get()
            // Lists the tags whose fragments are not hidden. The !! fails if any of the five tags
            // has no fragment.
            fun shown(activity: MainActivity = main) =
                listOf("1", "2", "3", "4", "5").filter { !activity.supportFragmentManager.findFragmentByTag(it)!!.isHidden }

            // Each bar item is paired with the fragment tag it should show; profile is "1" and
            // questions is "2".
            for ((item, tag) in listOf(R.id.nav_questions to "2", R.id.nav_profile to "1", R.id.nav_notifications to "4", R.id.nav_feedback to "5")) {
                main.findViewById<View>(item).performClick()
                ShadowLooper.idleMainLooper()
                assertEquals(listOf(tag), shown())
            }
            main.findViewById<View>(R.id.home_button).performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(listOf("3"), shown())

            // Rebuilt after a rotation: each fragment once, home shown
            main.findViewById<View>(R.id.nav_profile).performClick()
            // recreate rebuilds the activity as after a configuration change, and the fragment
            // manager restores its fragments.
            val rotated = controller.recreate().get()
            ShadowLooper.idleMainLooper()
            // Five fragments means none was added a second time on top of the restored ones.
            assertEquals(5, rotated.supportFragmentManager.fragments.size)
            // Home is shown after the rebuild, even though profile was selected before it.
            assertEquals(listOf("3"), shown(rotated))
        } finally {
            stopBackend(server)
        }
    }
}
