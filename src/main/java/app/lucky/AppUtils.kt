/*
 * Holds stateless helpers that wrap Android and java.util calls. The date helpers read the clock
 * afresh in the device time zone and default locale on every call, so two calls made across
 * midnight can disagree. The clipboard and package helpers need a Context and only act through
 * system services.
 */
package app.lucky

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Calendar

object AppUtils {
    /**
     * No target component is set, so the system resolves the send among apps that accept
     * text/plain.
     */
    fun createShareIntent(): Intent {
        val sendIntent = Intent()
        sendIntent.setAction(Intent.ACTION_SEND)
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out this awesome horoscope lucky number app. You can get personalized astrology based daily lucky number at: https://play.google.com/store/apps/details?id=com.example.dailyluckynumber")
        sendIntent.setType("text/plain")
        return sendIntent
    }

    fun getTodayDate(): String {
            val date = Calendar.getInstance().time
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            return dateFormat.format(date)
        }
    fun getTomorrowDate(): String {
            val calendar = Calendar.getInstance()
            // Calendar.add rolls the month and year over, so the last day of a month yields the
            // first day of the next.
            calendar.add(Calendar.DATE, 1)
            val date = calendar.time
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            return dateFormat.format(date)
        }

    fun getYesterdayDate(): String {
            val calendar = Calendar.getInstance()
            calendar.add(Calendar.DATE, -1)
            val date = calendar.time
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            return dateFormat.format(date)
        }

    /**
     * Full years from a birth date (zero-based month, as the pickers give it) to [today]: one less
     * while this year's birthday is still to come.
     */
    fun getAge(today: Calendar, year: Int, month: Int, dayOfMonth: Int): Int {
        val birthdayToCome = today[Calendar.MONTH] < month ||
            today[Calendar.MONTH] == month && today[Calendar.DAY_OF_MONTH] < dayOfMonth
        // Example: today is month 4 day 10 and the birth is month 4 day 12, thirty years earlier;
        // the birthday is still to come, so the result is 30 - 1 = 29, and on day 12 itself it is
        // 30. A 29 February birth counts only from 1 March in non-leap years.
        return today[Calendar.YEAR] - year - if (birthdayToCome) 1 else 0
    }

    fun copyToClipboard(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Copied Text", text)
        clipboard.setPrimaryClip(clip)
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show()
    }

    /**
     * Verify if a specific application exists in the device
     *
     * @param context     context
     * @param packageName package name
     * @return true or false
     */
    fun isPackageInstalled(context: Context, packageName: String?): Boolean {
        return try {
            // A null name throws NullPointerException at the !!, which the catch does not handle;
            // only NameNotFoundException maps to false.
            context.packageManager.getApplicationInfo(packageName!!, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
