/*
 * Shows today's lucky numbers, stored as JSON under the "today_lucky_number" preference, revealing
 * them one view at a time with chained fade animations, and lets the user like or dislike them.
 * Every onResume calls showTodaysNumber, which reads that JSON. If it is empty, it turns loading
 * on and asks TodayLuckyNumberViewModel to fetch, and the observer registered in initView turns
 * loading off and calls showTodaysNumber again when data arrives. Feedback taps go to the view
 * model, which holds this fragment as its navigator; the TodayNavigator overrides set the buttons
 * and rewrite the stored flags. A banner ad is also loaded in initView.
 */
package app.luckynumber.today

import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ralberia.base.base.BaseFragment
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.model.LikedDislikedRequestModel
import com.ralberia.luckynumber.model.LuckyNumberResponseData
import com.google.gson.Gson
import app.lucky.AppUtils
import preferences.AppPreferences
import utils.ToastUtils
import com.ralberia.luckynumber.databinding.TodaysLuckynumberFragmentBinding
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.RequestConfiguration
import ui.dailyluckynumber.DailyLuckyNumberFragment
import ui.dailyluckynumber.MainQuoteViewModel
import java.util.Arrays

/**
 * Acts as the TodayNavigator for its own view model, so the view model's results come back through
 * showLikedFeedback, showDislikedFeedback and showErrorMessage.
 */
class TodaysLuckyNumberFragment : BaseFragment<TodaysLuckynumberFragmentBinding>(), TodayNavigator {

    // The home screen's own, read from it, so the system can re-create this fragment with no
    // arguments.
    private val mainQuoteViewModel by lazy {
        // requireParentFragment throws IllegalStateException if this fragment is not hosted as a
        // child fragment. The cast to DailyLuckyNumberFragment in showLikedFeedback relies on the
        // same parent.
        ViewModelProviders.of(requireParentFragment()).get(MainQuoteViewModel::class.java)
    }
    /**
     * Set only in initView; onResume and the click handlers read it, so initView must have run
     * before them or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: TodaysLuckynumberFragmentBinding
    private lateinit var mViewModel: TodayLuckyNumberViewModel

    override fun initView(mRootView: View?, mViewDataBinding: ViewDataBinding?) {
        // Throws ClassCastException if the base passes a null or different binding.
        mBinding = mViewDataBinding as TodaysLuckynumberFragmentBinding
        // Without a lifecycle owner, LiveData in the bound model would not update the views.
        mBinding.setLifecycleOwner(this)
        mBinding.model = mainQuoteViewModel
        mViewModel = ViewModelProviders.of(this).get(TodayLuckyNumberViewModel::class.java)
        // Must be set before submitFeedback or fetchLuckyNumber can report back to this fragment.
        mViewModel.navigator = this
        val requestConfigurationBuilder = RequestConfiguration.Builder()
            .setTestDeviceIds(Arrays.asList("2A1BA5A9579CE351FBE11DD28EFFBC13"))
        val requestConfiguration=requestConfigurationBuilder.build()
        // The request configuration is global to the MobileAds SDK, so it applies to every later
        // ad request in the process, not only this banner.
        MobileAds.setRequestConfiguration(requestConfiguration)


        // Create an ad request.
        val adRequest = AdRequest.Builder().build()
        // Start loading the ad in the background.
        mBinding.adView.loadAd(adRequest)

        // Registered once per initView, with this fragment as lifecycle owner, so updates are
        // delivered only while the fragment is at least started.
        observeLuckyNumber()
        mBinding.ivLike.setOnClickListener { view -> onLikeClicked(view) }
        mBinding.ivDislike.setOnClickListener { view -> onDislikeClicked(view) }
        mBinding.btnShare.setOnClickListener { view ->
            onShareClicked(view)
        }

        // Only a failed load has an effect: its message is logged under the tag "Error".
        mBinding.adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.e("Error", adError.message)
            }

            override fun onAdOpened() {
            }

            override fun onAdClosed() {
            }

            override fun onAdImpression() {
            }
        })
    }

    /**
     * A tap on an already selected dislike does nothing. The buttons are not changed here, only in
     * showDislikedFeedback.
     */
    private fun onDislikeClicked(view: View) {
        mBinding.ivDislike.let {
            if (!it.isSelected) {
                val feedbackRequestModel = LikedDislikedRequestModel()
                feedbackRequestModel.app_id = "3"
                feedbackRequestModel.date = AppUtils.getTodayDate()
                feedbackRequestModel.is_liked = false
                feedbackRequestModel.is_disliked = true
                mViewModel.submitFeedback(feedbackRequestModel)
            }
        }
    }

    /**
     * Mirror of onDislikeClicked, with the two flags swapped.
     */
    private fun onLikeClicked(view: View) {
        mBinding.ivLike.let {
            if (!it.isSelected) {
                val feedbackRequestModel = LikedDislikedRequestModel()
                feedbackRequestModel.app_id = "3"
                feedbackRequestModel.date = AppUtils.getTodayDate()
                feedbackRequestModel.is_liked = true
                feedbackRequestModel.is_disliked = false
                mViewModel.submitFeedback(feedbackRequestModel)
            }
        }
    }

    /**
     * Updates the like flags in the stored JSON only when some JSON is stored; with an empty
     * preference nothing is written.
     */
    override fun showLikedFeedback() {
        mBinding.ivLike.isSelected = true
        mBinding.ivDislike.isSelected = false
        val savedluckynumber = AppPreferences.getPreferences().getString("today_lucky_number", "")!!
        if (savedluckynumber.isNotEmpty()) {
            val localData =
                Gson().fromJson(savedluckynumber, LuckyNumberResponseData::class.java)
            if (localData != null) {
                localData.is_liked = true
                localData.is_disliked = false
            }
            AppPreferences.getPreferences().edit().putString("today_lucky_number", Gson().toJson(localData)).apply()
        }

        //Update thumbs up count for review
        val count = AppPreferences.getPreferences().getInt("upvote_count", 0) + 1
        AppPreferences.getPreferences().edit().putInt("upvote_count", count).apply()
        if (count == 3) {
            (parentFragment as DailyLuckyNumberFragment).requestReview()
        }


    }

    /**
     * Same as showLikedFeedback with the flags reversed, but it does not touch upvote_count.
     */
    override fun showDislikedFeedback() {
        mBinding.ivLike.isSelected = false
        mBinding.ivDislike.isSelected = true
        val savedluckynumber = AppPreferences.getPreferences().getString("today_lucky_number", "")!!
        if (savedluckynumber.isNotEmpty()) {
            val localData =
                Gson().fromJson(savedluckynumber, LuckyNumberResponseData::class.java)
            if (localData != null) {
                localData.is_liked = false
                localData.is_disliked = true
            }
            AppPreferences.getPreferences().edit().putString("today_lucky_number", Gson().toJson(localData)).apply()
        }

    }

    private fun showTodaysNumber() {
        mBinding.tvDate.setText(AppUtils.getTodayDate())
        val savedluckynumber = AppPreferences.getPreferences().getString("today_lucky_number", "")!!
        if (savedluckynumber.isNotEmpty()) {
            val localData =
                Gson().fromJson(savedluckynumber, LuckyNumberResponseData::class.java)
            if (localData != null) {
                // Needs lucky_numbers present and at least four comma-separated entries, since
                // indexes 0 to 3 are read below.
                val numbers = parseNumbers(localData.lucky_numbers!!)
                // Each animation fades out over 2000 ms, then repeats once in reverse to fade back
                // in, so onAnimationRepeat fires when the view is fully transparent. The views
                // start at 0, 2, 4 and 6 s, and the last one ends at 10 s.
                val firstAnimation = AlphaAnimation(1.0f, 0.0f)
                firstAnimation.duration = 2000L
                firstAnimation.repeatCount = 1
                firstAnimation.repeatMode = Animation.REVERSE
                val secondAnimation = AlphaAnimation(1.0f, 0.0f)
                secondAnimation.duration = 2000L
                secondAnimation.repeatCount = 1
                secondAnimation.repeatMode = Animation.REVERSE
                val thirdAnimation = AlphaAnimation(1.0f, 0.0f)
                thirdAnimation.duration = 2000L
                thirdAnimation.repeatCount = 1
                thirdAnimation.repeatMode = Animation.REVERSE
                val fourthAnimation = AlphaAnimation(1.0f, 0.0f)
                fourthAnimation.duration = 2000L
                fourthAnimation.repeatCount = 1
                fourthAnimation.repeatMode = Animation.REVERSE

                // Each number is set while its view fades back in, then the next view starts fading
                firstAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                        mBinding.tvNumber1.text = numbers[0]
                        mBinding.tvNumber2.startAnimation(secondAnimation)
                    }

                    override fun onAnimationEnd(animation: Animation?) {}

                    override fun onAnimationStart(animation: Animation?) {}
                })
                secondAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                        mBinding.tvNumber2.text = numbers[1]
                        mBinding.tvNumber3.startAnimation(thirdAnimation)
                    }

                    override fun onAnimationEnd(animation: Animation?) {}

                    override fun onAnimationStart(animation: Animation?) {}
                })
                thirdAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationRepeat(animation: Animation?) {
                        mBinding.tvNumber3.text = numbers[2]
                        mBinding.tvNumber4.startAnimation(fourthAnimation)
                    }

                    override fun onAnimationEnd(animation: Animation?) {}

                    override fun onAnimationStart(animation: Animation?) {}
                })
                fourthAnimation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation?) {}

                    override fun onAnimationRepeat(animation: Animation?) {
                        mBinding.tvNumber4.text = numbers[3]
                    }

                    override fun onAnimationStart(animation: Animation?) {}
                })
                // The placeholder is hidden at once, while the numbers are still being revealed.
                mBinding.tvNumber1.startAnimation(firstAnimation)
                mBinding.placeholderView.visibility = View.GONE
                // The stored JSON must contain both flags, or the !! throws.
                mBinding.ivDislike.isSelected = localData.is_disliked!!
                mBinding.ivLike.isSelected = localData.is_liked!!
            }
        } else {
            // Loading stays on until the observer receives data or showErrorMessage is called.
            getLoadingObservable().value = true
            mViewModel.fetchLuckyNumber()
        }
    }

    override fun showErrorMessage(message: String) {
        // A failed fetch ends the loading it started.
        getLoadingObservable().value = false
        ToastUtils.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

    }

    /**
     * Strips the brackets and splits on commas without trimming. For example, "[7, 14, 21, 3]"
     * gives "7", " 14", " 21", " 3", and an empty string gives one empty entry.
     */
    fun parseNumbers(number: String): List<String> {
        val nums = number.replace("[", "").replace("]", "")
        return nums.split(",")
    }


    override fun getLayoutId(): Int {
        return R.layout.todays_luckynumber_fragment
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the reveal animation replays, and an empty store triggers a new
        // fetch each time.
        showTodaysNumber()
    }

    fun observeLuckyNumber() {
        mViewModel.getLuckyNumberData().observe(this, Observer {
            // Null emissions are ignored; any non-null value causes a re-read of the stored JSON
            // rather than using the emitted value directly.
            it?.let {
                getLoadingObservable().value = false
                showTodaysNumber()
            }
        })
    }

    private fun onShareClicked(view: View) {
        // The share intent is built entirely by AppUtils; this fragment adds nothing to it.
        startActivity(AppUtils.createShareIntent())
    }
}
