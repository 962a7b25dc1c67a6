package ui.dailyluckynumber

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.advanceClock
import com.ralberia.luckynumber.awaitMain
import com.ralberia.luckynumber.launchApp
import com.ralberia.luckynumber.model.LuckyNumberResponseData
import com.ralberia.luckynumber.signUpUser
import com.ralberia.luckynumber.startBackend
import com.ralberia.luckynumber.stopBackend
import app.lucky.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferences

@RunWith(RobolectricTestRunner::class)
class DayScreensTest {
    @Test
    fun explore() {
        val server = startBackend()
        try {
            signUpUser()
            val main = launchApp().get()
            val home = main.supportFragmentManager.findFragmentByTag("3") as DailyLuckyNumberFragment
            val tabs = home.requireView().findViewById<TabLayout>(R.id.day_tabs)
            for (pos in listOf(1, 2, 0)) {
                val key = listOf("yesterday", "today", "tomorrow")[pos] + "_lucky_number"
                tabs.getTabAt(pos)!!.view.performClick()
                awaitMain { AppPreferences.getPreferences().getString(key, "") != "" }
                advanceClock(10_000)
                val day = home.childFragmentManager.findFragmentById(R.id.day_container)!!.requireView()
                println("pos $pos: " + com.ralberia.luckynumber.visibleTexts(day) + " cache " + AppPreferences.getPreferences().getString(key, ""))
            }
        } finally {
            stopBackend(server)
        }
    }
}
