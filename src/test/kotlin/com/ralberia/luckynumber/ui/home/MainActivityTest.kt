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
            val main = launchApp().get()
            fun shown() = listOf("1", "2", "3", "4", "5").filter { !main.supportFragmentManager.findFragmentByTag(it)!!.isHidden }

            for ((item, tag) in listOf(R.id.nav_questions to "2", R.id.nav_profile to "1", R.id.nav_notifications to "4", R.id.nav_feedback to "5")) {
                main.findViewById<View>(item).performClick()
                ShadowLooper.idleMainLooper()
                assertEquals(listOf(tag), shown())
            }
            main.findViewById<View>(R.id.home_button).performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(listOf("3"), shown())
        } finally {
            stopBackend(server)
        }
    }
}
