/*
 * Wraps each backend or lookup request in an RxJava chain that does the call on the io scheduler
 * and reports the outcome to a ResultCallback on the Android main thread. Every public method
 * follows the same path: it builds an AppWebService proxy for one base URL through a new
 * BaseRepository, calls one endpoint, and sends each emitted value to a private deliver helper
 * that calls onSuccess, or a throwable to its paired helper that calls onError. The returned
 * Disposable is the caller's only handle on the request, and disposing it stops any later
 * callback. The companion object also holds a lazily created shared instance.
 */
package api

import com.ralberia.luckynumber.model.ClickLogRequestModel
import com.ralberia.luckynumber.model.ClickLogResponse
import com.ralberia.luckynumber.model.CountryData
import com.ralberia.luckynumber.model.GeoLocationRequestModel
import com.ralberia.luckynumber.model.GeoLocationResponseModel
import com.ralberia.luckynumber.model.GetLuckyNumberResquest
import com.ralberia.luckynumber.model.LikedDislikedRequestModel
import com.ralberia.luckynumber.model.LikedDislikedResponse
import com.ralberia.luckynumber.model.LuckyNumberResponse
import com.ralberia.luckynumber.model.MessageResponse
import com.ralberia.luckynumber.model.OtherAppsResponse
import com.ralberia.luckynumber.model.SignupRequest
import com.ralberia.luckynumber.model.SignupResponse
import com.ralberia.luckynumber.model.TimeZoneResponse
import com.ralberia.luckynumber.repository.AppWebService
import base.BaseRepository
import callback.ResultCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Every request method builds its service through a new BaseRepository rather than through this
 * instance, so callers may use either getInstance() or a directly constructed AppRepository.
 */
class AppRepository : BaseRepository {
    /**
     * Calls BaseRepository's no-argument constructor; AppRepository adds no state of its own, so
     * the shared instance and a new instance behave the same.
     */
    constructor() : super()

    /**
     * Each value the click-log endpoint emits reaches onSuccess as a ClickLogResponse, and a
     * failure reaches onError as the throwable the chain raised.
     */
    fun sendClickLog(listener: ResultCallback, request: ClickLogRequestModel): Disposable {
        // observeOn(mainThread) runs both lambdas on the main thread, so the listener may touch
        // views, while subscribeOn(io) moves the subscription, and with it the network call, off
        // the calling thread wherever it sits in the chain.
        return BaseRepository().createApi("https://backend.example/app/api/", AppWebService::class.java).updateClickLog(request).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({ clickLogResponse -> deliverClickLog(listener, clickLogResponse) }, { throwable -> deliverClickLogError(listener, throwable) })
    }

    /**
     * Uses the same SignupRequest and SignupResponse types as signUp but a different endpoint;
     * since both end in onSuccess with a SignupResponse, the listener can only tell them apart by
     * which method it passed itself to.
     */
    fun editProfile(listener: ResultCallback, editRequest: SignupRequest): Disposable {
        return BaseRepository().createApi("https://backend.example/app/api/", AppWebService::class.java).editProfile(editRequest).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({ signupResponse -> deliverEditProfile(listener, signupResponse) }, { throwable -> deliverEditProfileError(listener, throwable) })
    }

    /**
     * Takes no request body and uses a different base URL from the app backend, so the CountryData
     * comes from that other service rather than the app's own API.
     */
    fun fetchCountry(listener: ResultCallback): Disposable {
        return BaseRepository().createApi("http://ip-api.com/", AppWebService::class.java).getCountry().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({ countryData -> deliverCountry(listener, countryData) }, { throwable -> deliverCountryError(listener, throwable) })
    }

    /**
     * The lucky number arrives as a LuckyNumberResponse through onSuccess; the request object goes
     * to the endpoint unchanged.
     */
    fun fetchLuckyNumber(listener: ResultCallback, request: GetLuckyNumberResquest): Disposable {
        return BaseRepository().createApi("https://backend.example/app/api/", AppWebService::class.java).getLuckyNumber(request).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({ luckyNumberResponse -> deliverLuckyNumber(listener, luckyNumberResponse) }, { throwable -> deliverLuckyNumberError(listener, throwable) })
    }

    /**
     * Sends no request body; the MessageResponse is passed to onSuccess exactly as the service
     * returned it.
     */
    fun fetchMessages(listener: ResultCallback): Disposable {
        return BaseRepository().createApi("https://backend.example/app/api/", AppWebService::class.java).getMessages().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({ messageResponse -> deliverMessages(listener, messageResponse) }, { throwable -> deliverMessagesError(listener, throwable) })
    }

    /**
     * Like fetchMessages, this sends no request body and forwards the OtherAppsResponse unchanged.
     */
    fun fetchOtherApps(listener: ResultCallback): Disposable {
        return BaseRepository().createApi("https://backend.example/app/api/", AppWebService::class.java).getOtherApps().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({ otherAppsResponse -> deliverOtherApps(listener, otherAppsResponse) }, { throwable -> deliverOtherAppsError(listener, throwable) })
    }

    /**
     * The three strings go to getTimeZone exactly as given, with no checks here, so an empty or
     * malformed value shows up only in the service's response or as an error through onError.
     */
    fun fetchTimeZone(listener: ResultCallback, location: String, timeStamp: String, apikey: String): Disposable {
        // Builds its proxy against the timezone API base rather than the app backend, so the API
        // key is the only credential this call carries from the caller.
        return BaseRepository().createApi("https://maps.googleapis.com/maps/api/timezone/", AppWebService::class.java).getTimeZone(location, timeStamp, apikey).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({ timeZoneResponse -> deliverTimeZone(listener, timeZoneResponse) }, { throwable -> deliverTimeZoneError(listener, throwable) })
    }

    /**
     * Shares the request and response types with editProfile; only the endpoint differs.
     */
    fun signUp(listener: ResultCallback, registerRequest: SignupRequest): Disposable {
        return BaseRepository().createApi("https://backend.example/app/api/", AppWebService::class.java).signup(registerRequest).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({ signupResponse -> deliverSignUp(listener, signupResponse) }, { throwable -> deliverSignUpError(listener, throwable) })
    }

    /**
     * Takes the request before the listener, the reverse of every other request method here, so
     * callers that pass arguments by position must follow this order.
     */
    fun updateGeoLocation(request: GeoLocationRequestModel, listener: ResultCallback): Disposable {
        // Each GeoLocationResponseModel emitted reaches onSuccess; a failed update reaches onError
        // as the throwable.
        return BaseRepository().createApi("https://backend.example/app/api/", AppWebService::class.java).updateGeoLocation(request).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({ geoLocationResponseModel -> deliverGeoLocation(listener, geoLocationResponseModel) }, { throwable -> deliverGeoLocationError(listener, throwable) })
    }

    /**
     * The like or dislike vote is sent as given, and the LikedDislikedResponse is passed on
     * unchanged.
     */
    fun voteLuckyNumber(listener: ResultCallback, request: LikedDislikedRequestModel): Disposable {
        return BaseRepository().createApi("https://backend.example/app/api/", AppWebService::class.java).voteLuckyNumber(request).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({ likedDislikedResponse -> deliverVoteLuckyNumber(listener, likedDislikedResponse) }, { throwable -> deliverVoteLuckyNumberError(listener, throwable) })
    }

    /**
     * Each deliver helper forwards its value or throwable to the listener unchanged, so onSuccess
     * and onError receive exactly what the chain produced.
     */
    companion object {
        /**
         * This is only ever assigned by getInstance and is never reset to null in this
         * class.
         */
        @Volatile
        private var instance: AppRepository? = null

        /**
         * Because these helpers live in the companion object, the subscribe lambdas need to
         * capture only the listener and never an AppRepository, so a pending request holds no
         * reference to the repository that started it.
         */
        private fun deliverClickLog(listener: ResultCallback, clickLogResponse: ClickLogResponse) {
            listener.onSuccess(clickLogResponse)
        }

        private fun deliverClickLogError(listener: ResultCallback, th: Throwable) {
            listener.onError(th)
        }

        private fun deliverEditProfile(listener: ResultCallback, editProfileResponse: SignupResponse) {
            listener.onSuccess(editProfileResponse)
        }

        private fun deliverEditProfileError(listener: ResultCallback, th: Throwable) {
            listener.onError(th)
        }

        private fun deliverCountry(listener: ResultCallback, countryData: CountryData) {
            listener.onSuccess(countryData)
        }

        private fun deliverCountryError(listener: ResultCallback, th: Throwable) {
            listener.onError(th)
        }

        private fun deliverLuckyNumber(listener: ResultCallback, getLuckyNumberResponse: LuckyNumberResponse) {
            listener.onSuccess(getLuckyNumberResponse)
        }

        private fun deliverLuckyNumberError(listener: ResultCallback, th: Throwable) {
            listener.onError(th)
        }

        private fun deliverMessages(listener: ResultCallback, messageResponse: MessageResponse) {
            listener.onSuccess(messageResponse)
        }

        private fun deliverMessagesError(listener: ResultCallback, th: Throwable) {
            listener.onError(th)
        }

        private fun deliverOtherApps(listener: ResultCallback, otherAppsResponse: OtherAppsResponse) {
            listener.onSuccess(otherAppsResponse)
        }

        private fun deliverOtherAppsError(listener: ResultCallback, th: Throwable) {
            listener.onError(th)
        }

        private fun deliverTimeZone(listener: ResultCallback, timeZoneResponse: TimeZoneResponse) {
            listener.onSuccess(timeZoneResponse)
        }

        private fun deliverTimeZoneError(listener: ResultCallback, th: Throwable) {
            listener.onError(th)
        }

        private fun deliverSignUp(listener: ResultCallback, signUpResponse: SignupResponse) {
            listener.onSuccess(signUpResponse)
        }

        private fun deliverSignUpError(listener: ResultCallback, th: Throwable) {
            listener.onError(th)
        }

        private fun deliverGeoLocation(listener: ResultCallback, geoLocationResponseModel: GeoLocationResponseModel) {
            listener.onSuccess(geoLocationResponseModel)
        }

        private fun deliverGeoLocationError(listener: ResultCallback, th: Throwable) {
            listener.onError(th)
        }

        private fun deliverVoteLuckyNumber(listener: ResultCallback, likedDislikedResponse: LikedDislikedResponse) {
            listener.onSuccess(likedDislikedResponse)
        }

        private fun deliverVoteLuckyNumberError(listener: ResultCallback, th: Throwable) {
            listener.onError(th)
        }

        // Creates the shared instance on first access
        fun getInstance(): AppRepository {
            // Checked again under the lock, so two first callers share one instance.
            if (instance == null) {
                // The @Volatile on instance makes the write here visible to other threads that
                // read instance in the outer check without taking the lock.
                synchronized(this) { if (instance == null) instance = AppRepository() }
            }
            // The non-null assertion holds here, since the block above leaves instance set and no
            // code in this class sets it back to null.
            return instance!!
        }
    }
}
