package app.luckynumber

import android.content.Context
import api.AppRepository
import app.lucky.AppUtils
import app.lucky.DeviceIdProvider
import callback.ResultCallback
import com.ralberia.base.base.BaseViewModel
import com.ralberia.luckynumber.model.CountryData
import com.ralberia.luckynumber.model.GeoLocationRequestModel
import com.ralberia.luckynumber.model.GetLuckyNumberResquest
import preferences.AppPreferences

class LuckyNumberViewModel : BaseViewModel<Any>() {

    private val repository: AppRepository = AppRepository.getInstance()

    fun fetchLuckyNumber() {
        val resquest = GetLuckyNumberResquest()
        // The request asks for tomorrow's number, not today's.
        resquest.date=AppUtils.getTomorrowDate()
        compositeDisposable
                .add(repository.fetchLuckyNumber(LuckyNumberCallback(), resquest))
    }

    fun sendLocation(data: CountryData) {
        val model = GeoLocationRequestModel()
        model.app_id = 3
        model.city = data.city
        model.country = data.country
        model.country_code = data.countryCode
        // The lookup's `query` field is sent as the IP address.
        model.ip_address = data.query
        model.isp = data.isp
        model.lat_curr_location = data.lat
        model.lon_curr_location = data.lon
        model.timezone_curr_location = data.timezone
        model.org = data.org
        model.region = data.region
        model.region_name = data.regionName
        model.zip = data.zip
        model.device_id= DeviceIdProvider.getDeviceId()
        model.device_type = "android"
        compositeDisposable
                .add(repository.updateGeoLocation(model, GeoLocationCallback()))
    }

    fun loadTimezone(context: Context) {
        compositeDisposable
                .add(repository.fetchCountry(object : ResultCallback {
                    override fun onSuccess(successData: Any) {
                        // Throws ClassCastException if the success data is not a CountryData.
                        successData as CountryData
                        val editor = AppPreferences.getPreferences().edit()
                        // Saved before the upload; a null or non-String timezone makes this cast
                        // throw and skips the upload.
                        editor.putString("time_zone", successData.timezone as String)
                        editor.apply()
                        sendLocation(successData)
                    }

                    // On failure neither the timezone nor the location is updated.
                    override fun onError(failData: Throwable) {}
                }))
    }
}
