/*
 * Checks two pieces of the base layer. Inflating a layout through DataBindingUtil yields its
 * generated binding class via the app's mapper, and the mapper rejects a view whose tag names
 * another layout. An activity's loading dialog shows and hides as its loadingObservable turns true
 * and false.
 */
package com.ralberia.base.base

import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.DataBinderMapperImpl
import com.ralberia.luckynumber.databinding.LayoutMessageBinding
import com.ralberia.luckynumber.ui.profile.TermsNConditionActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BindingAndLoadingTest {

    @Test
    fun layoutsBindThroughTheAppMapperAndAWrongTagThrows() {
        val context = RuntimeEnvironment.getApplication()
        val binding: ViewDataBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.layout_message, null, false
        )
        // The layout resolves to its own generated class, not a plain ViewDataBinding.
        assertTrue(binding is LayoutMessageBinding)

        // The tag names a different layout from the one asked for below, so the mapper cannot
        // match them.
        val wrong = View(context).apply { tag = "layout/ads_layout_0" }
        assertThrows(IllegalArgumentException::class.java) {
            // The binding component is null here; only the tag and the layout id matter for the
            // check.
            DataBinderMapperImpl().getDataBinder(null, wrong, R.layout.activity_main)
        }
    }

    @Test
    fun loadingDialogFollowsLoadingObservable() {
        val activity = Robolectric.buildActivity(TermsNConditionActivity::class.java).setup().get()

        activity.loadingObservable.value = true
        // Setting the value notifies observers through the main looper, and idling runs them
        // before the dialog is checked.
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        activity.loadingObservable.value = false
        ShadowLooper.idleMainLooper()
        // With no new dialog shown, the latest dialog is still the loading one, now no longer
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
