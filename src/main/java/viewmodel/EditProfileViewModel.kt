package viewmodel

import androidx.lifecycle.MutableLiveData
import api.AppRepository
import callback.ResultCallback
import com.ralberia.base.base.BaseViewModel
import com.ralberia.luckynumber.model.SignupRequest
import com.ralberia.luckynumber.model.SignupResponse
import com.ralberia.luckynumber.model.SignupResponseData
import com.ralberia.luckynumber.model.TimeZoneResponse

/**
 * Sends the edited profile and looks up the time zone of a new place of birth. Failures of either
 * reach the navigator as a message.
 */
class EditProfileViewModel : BaseViewModel<EditProfileNavigator>() {

    private val repository = AppRepository.getInstance()
    private val profileData = MutableLiveData<SignupResponseData?>()
    private val timezone = MutableLiveData<String?>()

    fun getProfileData(): MutableLiveData<SignupResponseData?> {
        return profileData
    }

    fun getTimezone(): MutableLiveData<String?> {
        return timezone
    }

    /**
     * Posts the offset in hours as LuckyNumberViewModel.fetchTimeZoneOffset formats it, e.g. "5.00".
     */
    fun fetchTimezone(location: String, timestamp: String, key: String) {
        compositeDisposable.add(
            repository.fetchTimeZone(object : ResultCallback {
                override fun onSuccess(successData: Any) {
                    val timeZoneResponse = successData as TimeZoneResponse
                    val totalOffsetSeconds = timeZoneResponse.dstOffset + timeZoneResponse.rawOffset
                    val offsetInHours = totalOffsetSeconds / 3600
                    timezone.value = String.format("%.2f", offsetInHours)
                }

                override fun onError(failData: Throwable) {
                    navigator.showMessage(getErrorMessage(failData))
                }
            }, location, timestamp, key)
        )
    }

    /**
     * Sends the edit and posts the profile the server returns.
     */
    fun signup(request: SignupRequest) {
        compositeDisposable.add(
            repository.editProfile(object : ResultCallback {
                override fun onSuccess(successData: Any) {
                    profileData.value = (successData as SignupResponse).data
                }

                override fun onError(failData: Throwable) {
                    navigator.showMessage(getErrorMessage(failData))
                }
            }, request)
        )
    }
}
