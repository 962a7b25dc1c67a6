package zzscratchui

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import com.ralberia.dailyluckynumber.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScratchUiTest {
    @Test
    fun all() {
        val a = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        a.setTheme(R.style.AppTheme)
        for (id in listOf(R.layout.custom_dialog, R.layout.activity_main, R.layout.layout_splash, R.layout.layout_privacy_policy,
            R.layout.layout_message, R.layout.other_apps_fragment, R.layout.other_apps_item_row, R.layout.ads_layout,
            R.layout.layout_edit_profile)) {
            val b: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(a), id, null, false)
            println("OK " + b.javaClass.simpleName)
            for (f in b.javaClass.declaredFields) { f.isAccessible = true; if (java.lang.reflect.Modifier.isFinal(f.modifiers) && f.type.name.startsWith("android")) assertNotNull(f.name, f.get(b)) }
        }
        LayoutInflater.from(a).inflate(R.layout.message_row, null)
    }
}
