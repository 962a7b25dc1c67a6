/*
 * Returns the device's ANDROID_ID secure setting, read through the application instance that
 * onCreate sets.
 */
package app.lucky

import android.annotation.SuppressLint
import android.provider.Settings

object DeviceIdProvider {
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String? =
        Settings.Secure.getString(LuckyNumberApplication.instance.contentResolver, Settings.Secure.ANDROID_ID)
}
