/*
 * Wraps Toast.makeText: makeText returns a toast left unshown, while showToast shows one at once
 * with the short duration.
 */
package utils

import android.content.Context
import android.widget.Toast

object ToastUtils {

    fun makeText(context: Context, text: CharSequence, duration: Int): Toast {
        return Toast.makeText(context, text, duration)
    }

    fun showToast(context: Context, text: CharSequence) {
        makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
