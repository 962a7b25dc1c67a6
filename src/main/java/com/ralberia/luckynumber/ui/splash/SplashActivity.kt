/*
 * Splash screen that, once the base class calls initView, binds a LuckyNumberViewModel, stores the
 * FCM token, loads the timezone and makes sure two daily alarms exist. After 1.5 seconds it opens
 * MainActivity, with a login flag taken from the stored auth token. On each resume it asks Play
 * for an update and, if one is allowed, starts an immediate update flow under request code 100,
 * whose outcome onActivityResult reports as a toast. isAlarmSet and scheduleDailyAlarm build the
 * same broadcast Intent and request code 456, so the check finds exactly the alarm that scheduling
 * creates.
 */
package com.ralberia.luckynumber.ui.splash

import app.lucky.AlarmScheduler
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProviders
import com.ralberia.base.base.BaseActivity
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.ui.AlarmReceiver
import com.ralberia.luckynumber.ui.home.MainActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.ralberia.luckynumber.databinding.LayoutSplashBinding
import preferences.AppPreferences
import app.luckynumber.LuckyNumberViewModel
import java.util.Calendar

class SplashActivity : BaseActivity<LayoutSplashBinding>() {

    private lateinit var binding: LayoutSplashBinding
    private lateinit var viewModel: LuckyNumberViewModel
    private lateinit var appUpdateManager: AppUpdateManager

    override fun getLayoutId(): Int {
        return R.layout.layout_splash
    }

    override fun initView(mViewDataBinding: ViewDataBinding?) {
        binding = mViewDataBinding as LayoutSplashBinding
        viewModel = ViewModelProviders.of(this).get(LuckyNumberViewModel::class.java)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // The activity registers itself as the view model's navigator, so the view model can call
        // back into it.
        viewModel.navigator = this

        requestFcmToken()
        viewModel.loadTimezone(this)

        // Two separate alarms are ensured: the one AlarmScheduler manages and the local one
        // identified by action and request code 456.
        if (AlarmScheduler.isAlarmSet(this)) {
            Log.d("myTag", "Alarm is already active")
        } else {
            AlarmScheduler.scheduleAlarm(this)
        }
        if (!isAlarmSet()){
            scheduleDailyAlarm()
        }

        // A missing auth_token falls back to the default and counts as logged out. Either way the
        // splash hands off after a fixed 1500 ms, whatever the async work above has done by then.
        Handler().postDelayed({
            if (AppPreferences.getPreferences().getString(
                    "auth_token",
                    ""
                ) == ""
            ) navigateToMain(false) else navigateToMain(true)
        }, 1500)
    }

    /**
     * FLAG_NO_CREATE makes getBroadcast return null instead of creating an intent when none
     * matches. Matching uses component, action and request code, not extras, so this finds the
     * intent that scheduleDailyAlarm registers.
     */
    private fun isAlarmSet(): Boolean {
        val intent = Intent(this, AlarmReceiver::class.java)
        intent.action = "com.ralberia.luckynumber.reset.AlarmMessage"
        val pendingIntent = PendingIntent.getBroadcast(this, 456, intent, PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE)
        return pendingIntent != null
    }

    /**
     * The token arrives asynchronously. It is saved under "_fcm_token" only when the task succeeds
     * with a non-null result, and failures are dropped without a log.
     */
    fun requestFcmToken() {
        FirebaseMessaging
            .getInstance()
            .token
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val token = task.result
                    token?.let {
                        val msg = getString(R.string.fcm_token, it)
                        Log.d("FCM TOKEN", msg)
                        AppPreferences.getPreferences().edit().apply {
                            putString("_fcm_token", token)
                            apply()
                        }
                    }
                }
            }
    }

    /**
     * Code 100 is the request code passed to startUpdateFlowForResult; other request codes are not
     * handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (100 == requestCode) {
            when (resultCode) {
                RESULT_OK -> {
                    Toast.makeText(baseContext, R.string.toast_updated, Toast.LENGTH_SHORT).show()
                }
                RESULT_CANCELED -> {
                    Toast.makeText(baseContext, R.string.toast_cancelled, Toast.LENGTH_SHORT).show()
                }
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                    Toast.makeText(baseContext, R.string.toast_failed, Toast.LENGTH_SHORT).show()
                }
            }
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so a user who cancels the update is asked again on returning
        // to the screen.
        checkForAppUpdate()

        if (AppPreferences.getPreferences().getBoolean("_is_user_logged_in", false)) {
            viewModel.fetchLuckyNumber()
        }
    }

    private fun checkForAppUpdate() {
        kotlin.run {
            // A new AppUpdateManager is created on each check and overwrites the field.
            appUpdateManager = AppUpdateManagerFactory.create(baseContext)
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    startUpdateFlow(appUpdateManager, appUpdateInfoTask)
                    Log.d("TAG", "Update available")
                } else {
                    Log.d("TAG", "No Update available")
                }
            }
        }
    }

    private fun startUpdateFlow(appUpdateManager: AppUpdateManager, appUpdateInfoTask: Task<AppUpdateInfo>) {
        requestUpdate(appUpdateManager, appUpdateInfoTask)
    }

    /**
     * This is reached only from the success listener, so reading task.result does not block or
     * throw for an incomplete task. An update already in progress also qualifies, but only when
     * IMMEDIATE updates are allowed.
     */
    private fun requestUpdate(appUpdateManager: AppUpdateManager, appUpdateInfoTask: Task<AppUpdateInfo>) {
        try {
            if ((appUpdateInfoTask.result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE ||
                appUpdateInfoTask.result.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) &&
                appUpdateInfoTask.result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfoTask.result,
                    AppUpdateType.IMMEDIATE,
                    this,
                    100
                )
            }
        } catch (exception: Exception) {
            throw exception
        }
    }

    /**
     * The trigger time is today's midnight with the current milliseconds kept. Called at 14:30,
     * that time has already passed, so the first broadcast comes soon and then repeats roughly
     * daily. RTC does not wake the device, so delivery waits until it is awake.
     */
    fun scheduleDailyAlarm() {
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)

        val intent = Intent(this, AlarmReceiver::class.java)
        intent.action = "com.ralberia.luckynumber.reset.AlarmMessage"
        // FLAG_UPDATE_CURRENT reuses any matching intent and replaces its extras, so repeated
        // calls do not stack up separate intents.
        val pendingIntent = PendingIntent.getBroadcast(
            this, 456, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        alarmManager.setInexactRepeating(
            AlarmManager.RTC,
            calendar.timeInMillis,
            AlarmManager.INTERVAL_DAY,
            pendingIntent
        )
    }

    fun navigateToMain(isLoggedIn: Boolean) {
        // The launching intent's extras are read before the local Intent shadows the activity's
        // intent property. Only notification_code is forwarded. finish() keeps the splash out of
        // the back stack.
        val extras = intent?.extras
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("IS_LOGGED_IN", isLoggedIn)
        extras?.let {
            if (it.containsKey("notification_code")) {
                intent.putExtra("notification_code", it.getString("notification_code"))
            }
        }
        startActivity(intent)
        finish()
    }

}
