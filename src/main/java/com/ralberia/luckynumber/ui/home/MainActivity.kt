/*
 * Hosts the app's five main screens as fragments in one container and switches between them by
 * hiding the visible one and showing the chosen one, so each fragment keeps its state while
 * hidden. initView adds all five, shows the home fragment and wires the bottom navigation and the
 * home button. Every switch then relies on currentFragment and updates it after committing. The
 * public methods let other code return home with a fresh lucky number, jump to the profile, or
 * make the other-apps fragment recheck the login state. Permission results are also passed on to
 * the profile fragment.
 */
package com.ralberia.luckynumber.ui.home

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.ralberia.base.base.BaseActivity
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.databinding.ActivityMainBinding
import ui.dailyluckynumber.DailyLuckyNumberFragment
import preferences.AppPreferences
import app.message.MessageFragment
import app.otherapps.OtherAppsFragment
import app.profile.ProfileFragment
import questions.QuestionsFragment
import viewmodel.MainViewModel

class MainActivity : BaseActivity<ActivityMainBinding>() {

    private lateinit var mViewModel: MainViewModel
    private lateinit var mBinding: ActivityMainBinding
    /**
     * Created in initView rather than at construction because it takes the stored login flag;
     * every switch method needs initView to have run first.
     */
    private lateinit var mHomeFragment: DailyLuckyNumberFragment
    private val profileFragment = ProfileFragment()
    private val questionsFragment = QuestionsFragment()
    private val notificationsFragment = MessageFragment()
    private val feedbackFragment = OtherAppsFragment()
    /**
     * The fragment now visible. It is null until initView sets it to home, and each switch method
     * forces it with !!, so none of them may be called before initView.
     */
    private var currentFragment: Fragment? = null

    /**
     * Returns true for the four handled ids so the bottom navigation marks the tapped item as
     * selected; any other id returns false and leaves the selection unchanged.
     */
    private fun handleNavigationItem(item: MenuItem): Boolean {
        var selected = true
        when (item.itemId) {
            R.id.nav_questions -> {
                supportFragmentManager.beginTransaction()
                    .hide(currentFragment!!)
                    .show(questionsFragment)
                    .commit()
                currentFragment = questionsFragment
            }
            R.id.nav_profile -> {
                supportFragmentManager.beginTransaction()
                    .hide(currentFragment!!)
                    .show(profileFragment)
                    .commit()
                currentFragment = profileFragment
            }
            R.id.nav_notifications -> {
                supportFragmentManager.beginTransaction()
                    .hide(currentFragment!!)
                    .show(notificationsFragment)
                    .commit()
                currentFragment = notificationsFragment
            }

            R.id.nav_feedback -> {
                supportFragmentManager.beginTransaction()
                    .hide(currentFragment!!)
                    .show(feedbackFragment)
                    .commit()
                currentFragment = feedbackFragment
            }
            else -> {
                selected = false
            }
        }
        return selected
    }

    private fun showHomeFragment(view: View) {
        supportFragmentManager.beginTransaction()
            .hide(currentFragment!!)
            .show(mHomeFragment)
            .commit()
        currentFragment = mHomeFragment
    }

    /**
     * Same switch as the home button, but it also asks the home fragment to fetch its lucky number
     * again; currentFragment is updated last.
     */
    fun showHomeFragmentAndRefresh() {
        supportFragmentManager.beginTransaction()
            .hide(currentFragment!!)
            .show(mHomeFragment)
            .commit()
        mHomeFragment.fetchLuckyNumber()
        currentFragment = mHomeFragment
    }

    fun showProfileFragment() {
        supportFragmentManager.beginTransaction()
            .hide(currentFragment!!)
            .show(profileFragment)
            .commit()
        currentFragment = profileFragment
    }

    /**
     * Only rechecks the login state in the other-apps fragment; which fragment is visible does not
     * change.
     */
    fun refreshFeedback() {
        feedbackFragment.checkLoginState()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * initView builds and adds the five fragments each time, so the saved ones are not restored
     * beside them after a rotation or a restart of the process.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
    }

    override fun initView(mViewDataBinding: ViewDataBinding) {
        // Keeps the display on for as long as this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mBinding = mViewDataBinding as ActivityMainBinding
        mViewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
        mViewModel.setNavigator(this)

        // Reads the stored login flag, which is false when the key has never been written.
        val isUserLoggedIn = AppPreferences.getPreferences().getBoolean("_is_user_logged_in", false)

        mHomeFragment = DailyLuckyNumberFragment(isUserLoggedIn)

        // the home fragment is shown first
        currentFragment = mHomeFragment
        // the keys are only checked; nothing is done with them
        val extras = intent.extras
        if (extras != null) {
            when {
                extras.containsKey("IS_LOGGED_IN") -> {
                }
                extras.containsKey("notification_code") -> {
                }
            }
        }
        // Each fragment is added in its own transaction under its own tag, and all but home are
        // hidden in the same transaction, so the container starts with only home visible.
        supportFragmentManager.beginTransaction()
            .add(R.id.container, mHomeFragment, "3")
            .commit()
        supportFragmentManager.beginTransaction()
            .add(R.id.container, questionsFragment, "2")
            .hide(questionsFragment)
            .commit()
        supportFragmentManager.beginTransaction()
            .add(R.id.container, profileFragment, "1")
            .hide(profileFragment)
            .commit()
        supportFragmentManager.beginTransaction()
            .add(R.id.container, notificationsFragment, "4")
            .hide(notificationsFragment)
            .commit()
        supportFragmentManager.beginTransaction()
            .add(R.id.container, feedbackFragment, "5")
            .hide(feedbackFragment)
            .commit()

        // set navigator listener
        mBinding.bottomNavigation.setOnNavigationItemSelectedListener { item -> handleNavigationItem(item) }
        mBinding.homeButton.setOnClickListener { view -> showHomeFragment(view) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to the profile fragment as well, so it sees permission results that
        // arrive at the activity.
        profileFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
