package app.lucky

import android.app.Application
import preferences.AppPreferences

class LuckyNumberApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
        // AlarmReceiver and the splash screen read preferences before any screen exists
        AppPreferences.open(this)
    }

    companion object {
        lateinit var instance: LuckyNumberApplication
            private set
    }
}
