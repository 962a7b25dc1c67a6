/*
 * Shows the other apps to logged-in users, or a login prompt to everyone else. initView has to run
 * its steps in order: it sets up the binding and view model, registers this fragment as the
 * navigator and attaches the response observer. Only after that does it check the login flag and
 * possibly start a load. Each response has entries titled "Daily Lucky Numbers" removed before
 * display. Taps are forwarded to the view model to be logged, and any request error only clears
 * the loading indicator.
 */
package app.otherapps

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ralberia.base.base.BaseFragment
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.model.OtherAppData
import com.ralberia.luckynumber.databinding.OtherAppsFragmentBinding
import preferences.AppPreferences

class OtherAppsFragment : BaseFragment<OtherAppsFragmentBinding>(), MessageNavigator,
    OnAppClickListener {

    override fun getLayoutId(): Int {
        return R.layout.other_apps_fragment
    }

    override fun initView(mRootView: View?, mViewDataBinding: ViewDataBinding?) {
        mBinding = mViewDataBinding as OtherAppsFragmentBinding
        mBinding.setLifecycleOwner(this)
        mViewModel = ViewModelProvider(this).get(OtherAppsViewModel::class.java)
        mViewModel.setNavigator(this)
        observeApps()
        checkLoginState()
    }

    lateinit var mBinding: OtherAppsFragmentBinding
    private lateinit var mViewModel: OtherAppsViewModel

    /**
     * The title check ignores case, so "daily lucky numbers" is dropped too. A null title throws.
     */
    private fun excludeOwnApp(otherAppResponseData: ArrayList<OtherAppData>): ArrayList<OtherAppData> {
        val list = ArrayList<OtherAppData>()
        for (data in otherAppResponseData) {
            if (!data.title!!.equals("Daily Lucky Numbers", ignoreCase = true)) {
                list.add(data)
            }
        }
        return list
    }

    // display other apps
    private fun displayApps(otherAppResponseData: ArrayList<OtherAppData>) {
        // An empty list leaves the layout visibility and any earlier adapter contents unchanged.
        if (otherAppResponseData.isNotEmpty()) {
            mBinding.appsLayout.visibility = View.VISIBLE
            // The first response creates the adapter around this list, and later responses refill
            // that adapter in place.
            if (mBinding.adapter == null) {
                mBinding.adapter = OtherAppsAdapter(
                    context!!,
                    otherAppResponseData,
                    this
                )
            } else {
                (mBinding.adapter as OtherAppsAdapter).updateApps(otherAppResponseData)
            }
        }
    }


    fun checkLoginState() {
        // A missing key reads as false, so a fresh install shows the login layout.
        val loggedIn: Boolean =
            AppPreferences.getPreferences().getBoolean("_is_user_logged_in",false)
        if (loggedIn) {
            mViewModel.loadOtherApps()
            mBinding.loginLayout.visibility = View.GONE
            mBinding.appsLayout.visibility = View.VISIBLE
        } else {
            mBinding.loginLayout.visibility = View.VISIBLE
            mBinding.appsLayout.visibility = View.GONE
        }
    }

    fun observeApps() {
        mViewModel.getAppsResponse().observe(this, Observer { response ->
            if (response != null) {
                loadingObservable.value = false
                displayApps(excludeOwnApp(response.data!!))
            }
        })
    }

    /**
     * The message text is not displayed. Only the loading state is cleared.
     */
    override fun showMessage(message: String) {
        loadingObservable.value = false
    }

    override fun onAppClicked(appId: Int) {
        mViewModel.logAppClick(appId)
    }
}
