/*
 * Drives the home screen's day tabs against a local backend as a freshly signed-up user, checking
 * fetching, caching in preferences, votes, the review prompt and sharing. JUnit makes a new
 * instance, and so a new backend, for each test, and stop() shuts it afterwards; tests also stop
 * it midway to reach the offline paths. Each test calls start() before touching home, and most
 * checks compare a day's view from show() with what cached() reads back.
 */
package ui.dailyluckynumber

import android.content.Intent
import android.view.View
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
import com.ralberia.luckynumber.visibleTexts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import preferences.AppPreferences
import luckynumber.yesterday.YesterdayLuckyNumberFragment
import java.time.LocalDate

/** The home screen's three day tabs (0 yesterday, 1 today, 2 tomorrow), logged in. */
@RunWith(RobolectricTestRunner::class)
class DayScreensTest {
    private val server = startBackend()
    private val prefs get() = AppPreferences.getPreferences()
    private lateinit var home: DailyLuckyNumberFragment

    @After
    fun stop() = stopBackend(server)

    private fun start() {
        signUpUser()
        // Fragment tag "3" is taken to be the home screen; the cast fails at once if another
        // fragment holds that tag.
        home = launchApp().get().supportFragmentManager.findFragmentByTag("3") as DailyLuckyNumberFragment
    }

    /**
     * 0, 1 and 2 map to yesterday_lucky_number, today_lucky_number and tomorrow_lucky_number.
     */
    private fun key(day: Int) = listOf("yesterday", "today", "tomorrow")[day] + "_lucky_number"
    private fun cached(day: Int) = Gson().fromJson(prefs.getString(key(day), ""), LuckyNumberResponseData::class.java)

    /** Taps the day's tab (the new day fragment loads its cache or fetches) and returns its view. */
    private fun show(day: Int, clearCache: Boolean = false): View {
        // With the entry removed, the tab must fetch from the backend, and the wait below ends
        // only once the new response is stored.
        if (clearCache) prefs.edit().remove(key(day)).apply()
        home.requireView().findViewById<TabLayout>(R.id.day_tabs).getTabAt(day)!!.view.performClick()
        awaitMain { prefs.getString(key(day), "") != "" }
        advanceClock(10_000)
        return home.childFragmentManager.findFragmentById(R.id.day_container)!!.requireView()
    }

    /**
     * Today's screen has its own view ids; any name other than like or dislike means share.
     */
    private fun button(view: View, day: Int, name: String): View = view.findViewById(when (name) {
        "like" -> if (day == 1) R.id.iv_like else R.id.like_button
        "dislike" -> if (day == 1) R.id.iv_dislike else R.id.dislike_button
        else -> if (day == 1) R.id.btn_share else R.id.share_button
    })

    @Test
    fun eachDayFetchesCachesAndShowsItsDateAndFourNumbers() {
        start()
        // Only today keeps its cache; the other days are cleared so that each one is fetched.
        for (day in listOf(1, 2, 0)) {
            val view = show(day, clearCache = day != 1)
            val data = cached(day)
            // A list text such as "[12, 5, 87, 40]" loses its brackets and splits on ", " into
            // four numbers.
            val numbers = data.lucky_numbers!!.removeSurrounding("[", "]").split(", ")
            assertEquals(4, numbers.size)
            // day - 1 is the offset from today: day 0 gives yesterday's date and day 2 gives
            // tomorrow's.
            val date = LocalDate.now().plusDays(day - 1L).toString()
            assertEquals(listOf(date) + numbers + "Share", visibleTexts(view).map { it.trim() })
            assertEquals(false, button(view, day, "like").isSelected || button(view, day, "dislike").isSelected)
        }

        // Offline, yesterday with nothing cached says so and stops loading
        stopBackend(server)
        prefs.edit().remove(key(0)).apply()
        // Yesterday was the last tab shown, so today is tapped first so that yesterday's tab is
        // selected anew.
        for (day in listOf(1, 0)) home.requireView().findViewById<TabLayout>(R.id.day_tabs).getTabAt(day)!!.view.performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() != null }
        val yesterday = home.childFragmentManager.findFragmentById(R.id.day_container) as YesterdayLuckyNumberFragment
        // With no cache and no backend, the fragment must end with its loading flag off.
        assertEquals(false, yesterday.loadingObservable.value)
    }

    @Test
    fun votesAreSentMarkedCachedAndTheThirdLikeAsksForAReview() {
        start()
        val today = show(1)
        button(today, 1, "like").performClick()
        awaitMain { button(today, 1, "like").isSelected }
        assertEquals(true, cached(1).is_liked)
        button(today, 1, "like").performClick() // already chosen: nothing is sent
        // About half a second of main-looper rounds (25 of 20 ms) gives a wrongly sent second like
        // time to reach the counter.
        repeat(25) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertEquals(1, prefs.getInt("upvote_count", 0))

        val tomorrow = show(2)
        button(tomorrow, 2, "dislike").performClick()
        awaitMain { button(tomorrow, 2, "dislike").isSelected }
        assertEquals(listOf(false, true), listOf(cached(2).is_liked, cached(2).is_disliked))
        assertEquals(false, button(tomorrow, 2, "like").isSelected)
        // Switching tomorrow from dislike to like is the second counted like; yesterday's like
        // below makes three.
        button(tomorrow, 2, "like").performClick()
        awaitMain { button(tomorrow, 2, "like").isSelected }
        val yesterday = show(0)
        button(yesterday, 0, "like").performClick()
        awaitMain { prefs.getInt("upvote_count", 0) == 3 }
        // The third like is expected to open the app's store page through an ACTION_VIEW intent.
        val review = shadowOf(home.requireActivity()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, review.action)
        assertEquals("market://details?id=com.ralberia.dailyluckynumber", review.dataString)

        // The next fetch of each day brings its vote back from the backend.
        for (day in listOf(1, 2, 0)) assertTrue(button(show(day, clearCache = true), day, "like").isSelected)
        stopBackend(server)
        button(show(0), 0, "dislike").performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() != null }
    }

    @Test
    fun eachDaySharesTheAppAsText() {
        start()
        for (day in listOf(1, 2, 0)) {
            button(show(day), day, "share").performClick()
            val share = shadowOf(home.requireActivity()).nextStartedActivity
            assertEquals(Intent.ACTION_SEND, share.action)
            assertEquals("text/plain", share.type)
            assertNotNull(share.getStringExtra(Intent.EXTRA_TEXT))
        }
    }
}
