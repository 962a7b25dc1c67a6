/*
 * Opens the terms screen from the link on the profile tab of the launched app and checks that the
 * started intent targets TermsNConditionActivity. It builds the activity from that intent and
 * checks what its web view loaded. Last, it checks that the back button finishes the activity.
 */
package com.ralberia.luckynumber.ui.profile

import android.view.View
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.launchApp
import com.ralberia.luckynumber.startBackend
import com.ralberia.luckynumber.stopBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TermsNConditionActivityTest {
    @Test
    fun profileTermsLinkOpensTermsAndBackClosesThem() {
        val server = startBackend()
        try {
            val main = launchApp().get()
            main.findViewById<View>(R.id.nav_profile).performClick()
            ShadowLooper.idleMainLooper()
            main.findViewById<View>(R.id.txt_terms).performClick()
            // Robolectric records the started intent instead of launching it, so the test builds
            // the activity itself below.
            val started = shadowOf(main).nextStartedActivity
            assertEquals(TermsNConditionActivity::class.java.name, started.component!!.className)
            val terms = Robolectric.buildActivity(TermsNConditionActivity::class.java, started).setup().get()
            // lastLoadedUrl is the address passed to the web view's most recent loadUrl.
            assertEquals("http://terms.example/terms_and_conditions", shadowOf(terms.findViewById<android.webkit.WebView>(R.id.web_view)).lastLoadedUrl)
            assertFalse(terms.isFinishing)
            terms.findViewById<View>(R.id.back_button).performClick()
            // The back button finishes the activity.
            assertTrue(terms.isFinishing)
        } finally {
            stopBackend(server)
        }
    }
}
