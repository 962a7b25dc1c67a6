/*
 * Runs AppRepository requests against a BackendServer that is started before and stopped after
 * each test. Every request goes through call, which hands the repository a callback, checks that
 * the result arrives on the main looper, and waits for it. Success data and errors come back
 * alike, so each test tells them apart by type or by cast. signUp stores the returned token in
 * AppPreferences, and the edit and lucky-number calls that follow in the same test use it.
 * errorsReachOnErrorWithReadableText runs without it.
 */
package api

import android.os.Looper
import backend.BackendServer
import callback.ResultCallback
import com.ralberia.luckynumber.awaitMain
import com.ralberia.luckynumber.model.ClickLogRequestModel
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
import io.reactivex.disposables.Disposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import com.ralberia.luckynumber.startBackend
import com.ralberia.luckynumber.stopBackend
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import preferences.AppPreferences
import retrofit2.HttpException
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class AppRepositoryTest {
    private lateinit var server: BackendServer
    /**
     * This is a getter, so every use calls AppRepository.getInstance anew.
     */
    private val repository get() = AppRepository.getInstance()

    @Before
    fun startServer() {
        server = startBackend()
    }

    @After
    fun stopServer() {
        stopBackend(server)
    }

    /** Runs one repository call and waits for its result, which must arrive on the main looper. */
    private fun call(request: (ResultCallback) -> Disposable): Any {
        // Stays null until a callback fires. onSuccess and onError both take non-null data, so a
        // non-null value means the call has finished either way.
        var result: Any? = null
        request(object : ResultCallback {
            override fun onSuccess(successData: Any) = deliver(successData)
            override fun onError(failData: Throwable) = deliver(failData)
            fun deliver(data: Any) {
                // Fails the test if either callback runs off the main thread.
                assertTrue(Looper.myLooper() == Looper.getMainLooper())
                result = data
            }
        })
        awaitMain { result != null }
        return result!!
    }

    private fun signUp(): SignupResponse {
        val request = SignupRequest().apply {
            fullname = "Asha Rao"; email = "asha@example.com"; dob = "1990-04-12"; tob = "06:30"
            pob = "Pune"; pob_lat = "18.52"; pob_lng = "73.85"; pob_tz = "5.50"; gender = "female"
        }
        // The cast fails here if the server answered with an error instead of a profile.
        val response = call { repository.signUp(it, request) } as SignupResponse
        // as ProfileFragment does after a signup
        AppPreferences.getPreferences().edit().putString("auth_token", response.data!!.ctoken).apply()
        return response
    }

    /**
     * Fetches the numbers for one date; the !! on data makes a response without a payload fail at
     * this point.
     */
    private fun luckyNumbers(date: String) =
        (call { repository.fetchLuckyNumber(it, GetLuckyNumberResquest().also { r -> r.date = date }) } as LuckyNumberResponse).data!!

    @Test
    fun signupEditAndLuckyNumbersWithVotes() {
        val signup = signUp().data!!
        assertEquals("Asha Rao", signup.fullname)
        assertEquals("1990-04-12", signup.dob)

        val edit = SignupRequest().apply { fullname = "Asha R."; pob = "Mumbai" }
        val edited = (call { repository.editProfile(it, edit) } as SignupResponse).data!!
        // The edit must keep the same account id and leave fields missing from the request, such
        // as tob, as they were.
        assertEquals(signup.id, edited.id)
        assertEquals("Asha R.", edited.fullname)
        assertEquals("Mumbai", edited.pob)
        assertEquals("06:30", edited.tob)

        val first = luckyNumbers("2024-05-01")
        // The numbers string is passed as the assertion message, so a failure shows what came
        // back. The pattern wants four integers in brackets, e.g. [7, 14, 21, 3].
        assertTrue(first.lucky_numbers!!, Regex("\\[\\d+, \\d+, \\d+, \\d+]").matches(first.lucky_numbers!!))
        assertFalse(first.is_liked!!)
        val vote = LikedDislikedRequestModel().apply { date = "2024-05-01"; is_liked = true; is_disliked = false }
        assertTrue(call { repository.voteLuckyNumber(it, vote) } is LikedDislikedResponse)

        // The same date again must return unchanged numbers, with the vote just sent now showing
        // as liked and not disliked.
        val again = luckyNumbers("2024-05-01")
        assertEquals(first.lucky_numbers, again.lucky_numbers)
        assertTrue(again.is_liked!!)
        assertFalse(again.is_disliked!!)
        // Another date carries no vote.
        assertFalse(luckyNumbers("2024-05-02").is_liked!!)
    }

    @Test
    fun messagesOtherAppsAndClickLog() {
        val messages = call { repository.fetchMessages(it) } as MessageResponse
        assertTrue(messages.messages!!.isNotEmpty())
        // The pagination count must equal the number of messages returned.
        assertEquals(messages.messages!!.size, messages.meta!!.pagination!!.count)

        val apps = (call { repository.fetchOtherApps(it) } as OtherAppsResponse).data!!
        assertTrue(apps.any { it.title == "Daily Lucky Numbers" })
        assertTrue(apps.size > 1 && apps.all { it.url != null && it.img_url != null })

        // Logs a click for the second app. The server must then hold exactly one click log,
        // carrying that id as a string.
        call { repository.sendClickLog(it, ClickLogRequestModel().apply { app_id = "${apps[1].id}" }) }
        assertEquals("${apps[1].id}", server.clickLogs.single()["app_id"].asString)
    }

    @Test
    fun countryGeolocationAndTimeZone() {
        val country = call { repository.fetchCountry(it) } as CountryData
        // The backend must report the test JVM's default time zone id as the country's zone.
        assertEquals(TimeZone.getDefault().id, country.timezone)

        val location = GeoLocationRequestModel().apply { device_id = "device-1"; timezone_curr_location = country.timezone }
        assertTrue(call { repository.updateGeoLocation(location, it) } is GeoLocationResponseModel)
        // Exactly one geolocation update must reach the server, and it must carry that zone.
        assertEquals(country.timezone, server.geoLocations.single()["timezone_curr_location"].asString)

        val zone = call { repository.fetchTimeZone(it, "18.52,73.85", "640000000", "key") } as TimeZoneResponse
        assertEquals("OK", zone.status)
        // Raw plus DST offset, in seconds, must be exactly 18000.0, five hours.
        // EditProfileViewModel.fetchTimezone would turn this into "5.00".
        assertEquals(5 * 3600.0, zone.rawOffset + zone.dstOffset, 0.0)
    }

    @Test
    fun errorsReachOnErrorWithReadableText() {
        // no token stored yet: the server refuses and says why
        val refused = call { repository.fetchLuckyNumber(it, GetLuckyNumberResquest().also { r -> r.date = "2024-05-01" }) }
        // A refused request arrives as Retrofit's HttpException, and getErrorMessage must give
        // back the server's reason word for word.
        assertTrue(refused is HttpException)
        assertEquals("Unknown token, please sign up again", repository.getErrorMessage(refused as Throwable))

        // With the server down the call still ends in onError, and the message for that failure
        // must not be blank.
        server.stop()
        val unreachable = call { repository.fetchMessages(it) }
        assertTrue(unreachable is Throwable)
        assertTrue(repository.getErrorMessage(unreachable as Throwable).isNotBlank())
    }
}
