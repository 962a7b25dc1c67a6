/*
 * Shows a terms-and-conditions page in a WebView, with a title, a progress bar that hides when
 * loading finishes, and a back button that closes the screen.
 */
package com.ralberia.luckynumber.ui.profile

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.databinding.ViewDataBinding
import com.ralberia.base.base.BaseActivity
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.databinding.LayoutPrivacyPolicyBinding

class TermsNConditionActivity : BaseActivity<LayoutPrivacyPolicyBinding>() {

    private lateinit var mBinding: LayoutPrivacyPolicyBinding

    override fun getLayoutId(): Int {
        return R.layout.layout_privacy_policy
    }

    override fun initView(mViewDataBinding: ViewDataBinding) {
        mBinding = mViewDataBinding as LayoutPrivacyPolicyBinding
        mBinding.setLifecycleOwner(this)

        mBinding.titleText.text = "Terms and Condition"
        mBinding.webView.loadUrl("http://terms.example/terms_and_conditions")
        // The progress bar stays visible until the page reports 100 percent; nothing shows it
        // again, even if another page loads.
        mBinding.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) mBinding.progressBar.visibility = View.GONE
            }
        }

        mBinding.backButton.setOnClickListener { view -> handleBackClick(view) }
    }

    /**
     * Ends the activity; the clicked view is not used.
     */
    private fun handleBackClick(view: View) {
        finish()
    }
}
