package app.luckynumber

import callback.ResultCallback
import com.ralberia.luckynumber.model.LuckyNumberResponse
import com.google.gson.Gson
import preferences.AppPreferences

class LuckyNumberCallback : ResultCallback {

    override fun onSuccess(successData: Any) {
        successData as LuckyNumberResponse
        val editor = AppPreferences.getPreferences().edit()
        // Only the `data` part is stored, as JSON; apply writes to disk asynchronously.
        editor.putString("tomorrow_lucky_number", Gson().toJson(successData.data))
        editor.apply()
    }

    /**
     * On failure the previously stored number is kept.
     */
    override fun onError(failData: Throwable) {}
}
