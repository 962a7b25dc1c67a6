/*
 * Contract for loading an image or placeholder from a nullable Uri.
 */
package luckynumber.ui

import android.net.Uri
import android.widget.ImageView

interface ImageLoader {
    fun loadImage(target: ImageView, loadUrl: Uri?)
    fun loadPlaceholder(target: ImageView, loadUrl: Uri?)
}
