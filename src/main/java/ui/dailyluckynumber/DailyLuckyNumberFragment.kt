package ui.dailyluckynumber

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.luckynumber.today.TodaysLuckyNumberFragment
import app.tomorrow.TomorrowLuckyNumberFragment
import com.google.android.material.tabs.TabLayout
import com.ralberia.base.base.BaseFragment
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.databinding.DailyLuckynumberLayoutBinding
import com.ralberia.luckynumber.ui.home.MainActivity
import luckynumber.yesterday.YesterdayLuckyNumberFragment

/**
 * The home screen: yesterday's, today's and tomorrow's numbers under three tabs, today first.
 * Logged out, it asks the user to sign up instead.
 */
class DailyLuckyNumberFragment(private val isUserLoggedIn: Boolean) :
    BaseFragment<DailyLuckynumberLayoutBinding>() {

    private lateinit var mBinding: DailyLuckynumberLayoutBinding
    private lateinit var mainQuoteViewModel: MainQuoteViewModel

    override fun getLayoutId(): Int {
        return R.layout.daily_luckynumber_layout
    }

    override fun initView(mRootView: View?, mViewDataBinding: ViewDataBinding?) {
        mBinding = mViewDataBinding as DailyLuckynumberLayoutBinding
        mBinding.lifecycleOwner = this
        mainQuoteViewModel = ViewModelProvider(this).get(MainQuoteViewModel::class.java)
        mBinding.dayTabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                showDay(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        mBinding.btnSignup.setOnClickListener {
            (activity as MainActivity).showProfileFragment()
        }
        if (isUserLoggedIn) {
            fetchLuckyNumber()
        } else {
            mBinding.daysLayout.visibility = View.GONE
            mBinding.signupLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the days with today selected. Today's fragment is built anew, so it loads the saved
     * numbers, or fetches them when none are saved.
     */
    fun fetchLuckyNumber() {
        mBinding.signupLayout.visibility = View.GONE
        mBinding.daysLayout.visibility = View.VISIBLE
        val todayTab = mBinding.dayTabs.getTabAt(1)!!
        if (todayTab.isSelected) {
            showDay(1)
        } else {
            todayTab.select()
        }
    }

    /**
     * Tab positions: 0 yesterday, 1 today, 2 tomorrow. Each switch builds a new day fragment, so
     * its onResume shows the numbers again.
     */
    private fun showDay(position: Int) {
        val fragment: Fragment = when (position) {
            0 -> YesterdayLuckyNumberFragment()
            2 -> TomorrowLuckyNumberFragment()
            else -> TodaysLuckyNumberFragment()
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.day_container, fragment)
            .commit()
    }

    /**
     * Opens this app's page in the store so the user can rate it.
     */
    fun requestReview() {
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().packageName))
        )
    }
}
