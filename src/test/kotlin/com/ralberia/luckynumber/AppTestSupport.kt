package com.ralberia.luckynumber

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import api.AppRepository
import backend.BackendServer
import callback.ResultCallback
import com.google.gson.Gson
import com.ralberia.luckynumber.model.SignupRequest
import com.ralberia.luckynumber.model.SignupResponse
import com.ralberia.luckynumber.model.SignupResponseData
import com.ralberia.luckynumber.ui.home.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import preferences.AppPreferences
import java.time.Duration

/** Starts the backend replacement on a free loopback port and points the base-URL setting at it. */
fun startBackend(): BackendServer =
    BackendServer.start().also { System.setProperty("luckynumber.base.url", it.baseUrl) }

fun stopBackend(server: BackendServer) {
    server.stop()
    System.clearProperty("luckynumber.base.url")
}

/** Runs the main looper until [done] holds: replies come on io threads, then hop to it. */
fun awaitMain(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        ShadowLooper.idleMainLooper()
        if (done()) return
        check(System.currentTimeMillis() < deadline) { "timed out waiting on the main looper" }
        Thread.sleep(20)
    }
}

/** Lets the main looper's clock run on, e.g. through the splash delay or the number animations. */
fun advanceClock(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/**
 * Starts the manifest's launcher activity, lets the splash route after its delay and starts the
 * screen it routed to.
 */
@Suppress("UNCHECKED_CAST")
fun launchApp(): ActivityController<MainActivity> {
    val context = RuntimeEnvironment.getApplication()
    val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    val splash = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup()
    advanceClock(1500)
    val next = shadowOf(splash.get()).nextStartedActivity
    return Robolectric.buildActivity(MainActivity::class.java, next).setup()
}

/** Signs a user up with the backend and stores the login as the profile screen does. */
fun signUpUser(name: String = "Asha Rao"): SignupResponseData {
    var profile: SignupResponseData? = null
    val request = SignupRequest().apply {
        fullname = name
        dob = "1990-3-7"
        tob = "7:05:00"
        pob = "Pune 18.52,73.86"
        pob_lat = "18.52"
        pob_lng = "73.86"
        pob_tz = "5.00"
        gender = "female"
    }
    AppRepository.getInstance().signUp(object : ResultCallback {
        override fun onSuccess(successData: Any) {
            profile = (successData as SignupResponse).data
        }

        override fun onError(failData: Throwable) = throw AssertionError(failData)
    }, request)
    awaitMain { profile != null }
    AppPreferences.getPreferences().edit()
        .putBoolean("_is_user_logged_in", true)
        .putString("auth_token", profile!!.ctoken)
        .putInt("_user_id", profile!!.id!!)
        .putString("_profile_data", Gson().toJson(profile))
        .apply()
    return profile!!
}

/** The texts a user sees under [view]. */
fun visibleTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}
