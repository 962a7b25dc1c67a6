/*
 * Loads tomorrow's lucky number and records like/dislike votes through the shared AppRepository.
 * fetchLuckyNumber sends a request dated tomorrow. On success it caches the data as JSON in
 * preferences and then publishes it to the LiveData; on error it passes a message to the
 * navigator. submitFeedback hands its result to TomorrowFeedbackCallback. Each request's
 * disposable joins compositeDisposable.
 */
package app.tomorrow

import androidx.lifecycle.MutableLiveData
import com.ralberia.base.base.BaseViewModel
import com.ralberia.luckynumber.model.GetLuckyNumberResquest
import com.ralberia.luckynumber.model.LikedDislikedRequestModel
import com.ralberia.luckynumber.model.LuckyNumberResponse
import com.ralberia.luckynumber.model.LuckyNumberResponseData
import com.google.gson.Gson
import api.AppRepository
import app.lucky.AppUtils
import preferences.AppPreferences
import callback.ResultCallback

class TomorrowLuckyNumberViewModel : BaseViewModel<TomorrowNavigator>() {

    private val repository = AppRepository.getInstance()
    private val luckyNumberData = MutableLiveData<LuckyNumberResponseData>()

    fun fetchLuckyNumber() {
        val resquest = GetLuckyNumberResquest().apply {
            date = AppUtils.getTomorrowDate()
        }

        compositeDisposable.add(
            repository.fetchLuckyNumber(object : ResultCallback {
                override fun onSuccess(successData: Any) {
                    // The cast assumes the repository delivers a LuckyNumberResponse here; any
                    // other type throws ClassCastException.
                    val response = successData as LuckyNumberResponse
                    val responseJson = Gson().toJson(response.data)

                    val editor = AppPreferences.getPreferences().edit()
                    // Stored under tomorrow_lucky_number; apply writes in the background without
                    // blocking this callback.
                    editor.putString("tomorrow_lucky_number", responseJson)
                    editor.apply()

                    // Assigning value rather than posting requires this callback to run on the
                    // main thread.
                    getLuckyNumberData().value = response.data
                }

                override fun onError(failData: Throwable) {
                    navigator.showErrorMessage(getErrorMessage(failData))
                }
            }, resquest)
        )
    }

    fun getLuckyNumberData(): MutableLiveData<LuckyNumberResponseData> {
        return luckyNumberData
    }

    fun submitFeedback(likedDislikedRequestModel: LikedDislikedRequestModel) {
        compositeDisposable.add(
            repository.voteLuckyNumber(
                TomorrowFeedbackCallback(likedDislikedRequestModel, this),
                likedDislikedRequestModel
            )
        )
    }

}
