/*
 * Drives the sign-up screen. signUp sends the request, and only after it succeeds does it start
 * three lucky-number fetches and a location lookup. Each fetch caches its data as JSON in
 * AppPreferences, then sets its own LiveData for the view to observe. The location result is
 * cached as a time zone and forwarded to the server as a geolocation update. Sign-up errors and
 * user actions reach the view through the navigator, and every request is added to
 * compositeDisposable.
 */
package app.profile

import androidx.lifecycle.MutableLiveData
import api.AppRepository
import app.lucky.AppUtils
import app.lucky.DeviceIdProvider
import callback.ResultCallback
import com.ralberia.base.base.BaseViewModel
import com.ralberia.luckynumber.model.CountryData
import com.ralberia.luckynumber.model.GeoLocationRequestModel
import com.ralberia.luckynumber.model.GetLuckyNumberResquest
import com.ralberia.luckynumber.model.LuckyNumberResponse
import com.ralberia.luckynumber.model.LuckyNumberResponseData
import com.ralberia.luckynumber.model.SignupRequest
import com.ralberia.luckynumber.model.SignupResponse
import com.ralberia.luckynumber.model.SignupResponseData
import com.ralberia.luckynumber.model.TimeZoneResponse
import com.google.gson.Gson
import preferences.AppPreferences

class LuckyNumberViewModel : BaseViewModel<LuckyNumberNavigator>() {

    /**
     * Repository singleton behind every network call here; each call takes a ResultCallback, and
     * what it returns is added to compositeDisposable.
     */
    private val apiService =
        AppRepository.getInstance()

    /**
     * These private holders are written only by the callbacks below; the getters further down
     * return these same instances.
     */
    private val signupData = MutableLiveData<SignupResponseData?>()
    private val yesterdayData = MutableLiveData<LuckyNumberResponseData?>()
    private val todayData = MutableLiveData<LuckyNumberResponseData?>()
    private val tomorrowData = MutableLiveData<LuckyNumberResponseData?>()
    private val timeZoneData = MutableLiveData<String?>()

    val signupLiveData: MutableLiveData<SignupResponseData?>
        get() = signupData

    val yesterdayLiveData: MutableLiveData<LuckyNumberResponseData?>
        get() = yesterdayData

    val todayLiveData: MutableLiveData<LuckyNumberResponseData?>
        get() = todayData

    val tomorrowLiveData: MutableLiveData<LuckyNumberResponseData?>
        get() = tomorrowData

    val timeZoneLiveData: MutableLiveData<String?>
        get() = timeZoneData

    /**
     * On failure, signUp prints the stack trace, shows getErrorMessage's text through the
     * navigator and starts none of the follow-up requests.
     */
    fun signUp(signupRequest: SignupRequest) {
        compositeDisposable.add(apiService.signUp(object : ResultCallback {
            override fun onError(failData: Throwable) {
                failData.printStackTrace()
                navigator.showError(getErrorMessage(failData))
            }

            override fun onSuccess(successData: Any) {
                val response = successData as SignupResponse
                // LiveData.setValue must run on the main thread, so this callback and every
                // success callback below have to be delivered there.
                signupLiveData.setValue(response.data)

                // These four requests are started back to back, and each reports through its own
                // LiveData, so none depends on another's result.
                fetchYesterdayLuckyNumber()
                fetchTodayLuckyNumber()
                fetchTomorrowLuckyNumber()
                fetchLocation()
            }
        }, signupRequest))
    }

    /**
     * Fetches the number for AppUtils.getYesterdayDate; the next two methods repeat these steps
     * and differ only in the date and the preference key.
     */
    fun fetchYesterdayLuckyNumber() {
        val getLuckyNumberResquest = GetLuckyNumberResquest()
        getLuckyNumberResquest.date = AppUtils.getYesterdayDate()
        compositeDisposable.add(
            apiService.fetchLuckyNumber(
                object : ResultCallback {
                    // Errors are dropped, so a failed fetch leaves both the cached preference and
                    // yesterdayLiveData as they were.
                    override fun onError(failData: Throwable) {}

                    override fun onSuccess(successData: Any) {
                        val response = successData as LuckyNumberResponse
                        // The data is stored under yesterday_lucky_number before the LiveData is
                        // set, so the cached copy is already in preferences when observers are
                        // notified.
                        val json = Gson().toJson(response.data)
                        val editor = AppPreferences.getPreferences().edit()
                        editor.putString("yesterday_lucky_number", json)
                        editor.apply()
                        yesterdayLiveData.setValue(response.data)
                    }
                },
                getLuckyNumberResquest
            )
        )
    }

    fun fetchTodayLuckyNumber() {
        val getLuckyNumberResquest = GetLuckyNumberResquest()
        getLuckyNumberResquest.date = AppUtils.getTodayDate()
        compositeDisposable.add(
            apiService.fetchLuckyNumber(
                object : ResultCallback {
                    // As above, a failure leaves today_lucky_number and todayLiveData untouched.
                    override fun onError(failData: Throwable) {}

                    override fun onSuccess(successData: Any) {
                        val response = successData as LuckyNumberResponse
                        val json = Gson().toJson(response.data)
                        val editor = AppPreferences.getPreferences().edit()
                        editor.putString("today_lucky_number", json)
                        editor.apply()
                        todayLiveData.setValue(response.data)
                    }
                },
                getLuckyNumberResquest
            )
        )
    }

    fun fetchTomorrowLuckyNumber() {
        val getLuckyNumberResquest = GetLuckyNumberResquest()
        getLuckyNumberResquest.date = AppUtils.getTomorrowDate()
        compositeDisposable.add(
            apiService.fetchLuckyNumber(
                object : ResultCallback {
                    // A failure leaves tomorrow_lucky_number and tomorrowLiveData untouched.
                    override fun onError(failData: Throwable) {}

                    override fun onSuccess(successData: Any) {
                        val response = successData as LuckyNumberResponse
                        val json = Gson().toJson(response.data)
                        val editor = AppPreferences.getPreferences().edit()
                        editor.putString("tomorrow_lucky_number", json)
                        editor.apply()
                        tomorrowLiveData.setValue(response.data)
                    }
                },
                getLuckyNumberResquest
            )
        )
    }

    /**
     * On success, the time zone is cached under time_zone and the whole record goes to
     * sendGeoLocation; an error ends the chain silently.
     */
    fun fetchLocation() {
        compositeDisposable.add(
            apiService.fetchCountry(object : ResultCallback {
                override fun onError(error: Throwable) {}
                override fun onSuccess(data: Any) {
                    val response = data as CountryData
                    val editor = AppPreferences.getPreferences().edit()
                    // The cast requires timezone to be a non-null String; otherwise it throws, and
                    // sendGeoLocation is never called.
                    editor.putString("time_zone", response.timezone as String)
                    editor.apply()
                    sendGeoLocation(response)
                }
            })
        )
    }

    /**
     * Copies the lookup result into a GeoLocationRequestModel, adds the device id and a fixed
     * device type, and sends it, discarding the reply through NoOpCallback.
     */
    fun sendGeoLocation(data: CountryData) {
        val request = GeoLocationRequestModel()
        request.app_id = 3
        request.city = data.city
        request.country = data.country
        request.country_code = data.countryCode
        // The lookup's query field is what gets sent as the IP address.
        request.ip_address = data.query
        request.isp = data.isp
        request.lat_curr_location = data.lat
        request.lon_curr_location = data.lon
        request.timezone_curr_location = data.timezone
        request.org = data.org
        request.region = data.region
        request.region_name = data.regionName
        request.zip = data.zip
        request.device_id = DeviceIdProvider.getDeviceId()
        request.device_type = "android"

        compositeDisposable.add(apiService.updateGeoLocation(request, NoOpCallback()))
    }

    /**
     * Requests the offset for location and timestamp with apikey and publishes it as text; errors
     * are reported the same way as sign-up errors.
     */
    fun fetchTimeZoneOffset(location: String, timestamp: String, apikey: String) {
        compositeDisposable.add(
            apiService.fetchTimeZone(object : ResultCallback {
                override fun onError(failData: Throwable) {
                    failData.printStackTrace()
                    navigator.showError(getErrorMessage(failData))
                }

                override fun onSuccess(successData: Any) {
                    val timeZoneResponse = successData as TimeZoneResponse
                    // The daylight-saving and raw offsets are added before the division by 3600,
                    // so any DST shift is included in the hour count.
                    val totalOffsetSeconds =
                        timeZoneResponse.dstOffset + timeZoneResponse.rawOffset
                    val offsetInHours =
                        totalOffsetSeconds / 3600
                    val formatedOffsetInHours =
                        String.format("%.2f", offsetInHours)
                    timeZoneLiveData.setValue(formatedOffsetInHours)
                }
            }, location, timestamp, apikey)
        )
    }

    /**
     * These three handlers only forward clicks to the navigator and change no state.
     */
    fun onTermsClicked() {
        navigator.openTerms()
    }

    fun onDateOfBirthClicked() {
        navigator.showDatePicker()
    }

    fun onTimeOfBirthClicked() {
        navigator.showTimePicker()
    }
}
