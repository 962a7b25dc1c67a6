/*
 * Holds one SharedPreferences handle that open must set before getPreferences is called; until
 * then, reading the lateinit field throws.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one SharedPreferences file, opened by LuckyNumberApplication.onCreate.
 */
object AppPreferences {
    private lateinit var preferences: SharedPreferences

    fun open(context: Context) {
        preferences = context.getSharedPreferences("lucky_number_preferences", Context.MODE_PRIVATE)
    }

    fun getPreferences(): SharedPreferences = preferences
}
