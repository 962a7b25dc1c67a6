/*
 * Shows tomorrow's lucky numbers from a JSON record cached in shared preferences under
 * "tomorrow_lucky_number", and records like or dislike feedback on it. initView binds the layout,
 * gets the view model, registers this fragment as its navigator, loads a banner ad and starts
 * observing the view model's lucky-number data. Every resume calls loadSavedNumber, which animates
 * the cached numbers in, or sets loading and asks the view model to fetch if the cache is empty.
 * When data arrives, the observer re-runs loadSavedNumber, which reads only the cache, not the
 * emitted value. The view model's feedback callbacks set the button states and rewrite the cached
 * record's flags.
 */
package app.tomorrow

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
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson

import app.lucky.AppUtils
import preferences.AppPreferences
import utils.ToastUtils

import com.ralberia.luckynumber.databinding.TomorrowsLuckynumberFragmentBinding

import ui.dailyluckynumber.DailyLuckyNumberFragment
import ui.dailyluckynumber.MainQuoteViewModel

/**
 * Silences deprecation warnings such as those from ViewModelProviders.of, used for both view
 * models here.
 */
@Suppress("DEPRECATION")
class TomorrowLuckyNumberFragment :
    BaseFragment<TomorrowsLuckynumberFragmentBinding>(), TomorrowNavigator {
    // The home screen's own, read from it, so the system can re-create this fragment with no
    // arguments.
    private val mainQuoteViewModel by lazy {
        ViewModelProviders.of(requireParentFragment()).get(MainQuoteViewModel::class.java)
    }
    /**
     * Set in initView; every method that reads mBinding or mViewModel needs initView to have run
     * first.
     */
    private lateinit var mBinding: TomorrowsLuckynumberFragmentBinding
    private lateinit var mViewModel: TomorrowLuckyNumberViewModel

    override fun getLayoutId()= R.layout.tomorrows_luckynumber_fragment

    private fun onShareClicked(view: View?) {
        startActivity(AppUtils.createShareIntent())
    }

    /**
     * Sends feedback only when like is not already selected, so tapping a selected like sends
     * nothing. Selection is not changed here; showLikedFeedback does that when the view model
     * calls back.
     */
    private fun onLikeClicked(view: View?) {
        if (!mBinding.likeButton.isSelected) {
            val likedDislikedRequestModel =
                LikedDislikedRequestModel()
            likedDislikedRequestModel.app_id = "3"
            likedDislikedRequestModel.date = AppUtils.getTomorrowDate()
            likedDislikedRequestModel.is_liked = true
            likedDislikedRequestModel.is_disliked = false
            mViewModel.submitFeedback(likedDislikedRequestModel)
        }
    }

    /**
     * Mirror of onLikeClicked with the flags swapped, also dated tomorrow.
     */
    private fun onDislikeClicked(view: View?) {
        if (!mBinding.dislikeButton.isSelected) {
            val likedDislikedRequestModel =
                LikedDislikedRequestModel()
            likedDislikedRequestModel.app_id = "3"
            likedDislikedRequestModel.date = AppUtils.getTomorrowDate()
            likedDislikedRequestModel.is_liked = false
            likedDislikedRequestModel.is_disliked = true
            mViewModel.submitFeedback(likedDislikedRequestModel)
        }
    }


    /**
     * Absent preferences give the default empty string, which takes the fetch branch below.
     * lucky_numbers, is_liked and is_disliked must all be present in the cached JSON, or the !!
     * calls throw.
     */
    private fun loadSavedNumber() {
        mBinding.dateText.text=AppUtils.getTomorrowDate()
        val savedData: String = AppPreferences.getPreferences().getString("tomorrow_lucky_number","")!!
        if(savedData.isNotEmpty()){
            val data = Gson().fromJson(savedData, LuckyNumberResponseData::class.java)
            data?.let {
                // The split list needs at least four entries, because the repeat callbacks read
                // indexes 0 to 3.
                val numbers: List<String> = parseNumbers(it.lucky_numbers!!)
                // Each fade runs 1 to 0 over 2000 ms, then plays once in reverse.
                // onAnimationRepeat therefore fires when the view is fully transparent, at 2 s.
                // The text is swapped there and fades back in. Each repeat also starts the next
                // fade, so the numbers appear at 2, 4, 6 and 8 s, and the chain ends at 10 s.
                val num1: AlphaAnimation = AlphaAnimation(1.0f, 0.0f)
                num1.setDuration(2000)
                num1.setRepeatCount(1)
                num1.setRepeatMode(Animation.REVERSE)
                val num2: AlphaAnimation = AlphaAnimation(1.0f, 0.0f)
                num2.setDuration(2000)
                num2.setRepeatCount(1)
                num2.setRepeatMode(Animation.REVERSE)
                val num3: AlphaAnimation = AlphaAnimation(1.0f, 0.0f)
                num3.setDuration(2000)
                num3.setRepeatCount(1)
                num3.setRepeatMode(Animation.REVERSE)
                val num4: AlphaAnimation = AlphaAnimation(1.0f, 0.0f)
                num4.setDuration(2000)
                num4.setRepeatCount(1)
                num4.setRepeatMode(Animation.REVERSE)
                // Each fade reveals its number and starts the next one
                num1.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {}

                    override fun onAnimationRepeat(animation: Animation?) {
                        mBinding.numberOne.setText(numbers[0])


                        mBinding.numberTwo.startAnimation(num2)
                    }
                })
                num2.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {}

                    override fun onAnimationRepeat(animation: Animation?) {

                        mBinding.numberTwo.setText(numbers[1])


                        mBinding.numberThree.startAnimation(num3)
                    }
                })

                num3.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {}

                    override fun onAnimationRepeat(animation: Animation?) {
                        mBinding.numberThree.setText(numbers[2])

                        mBinding.numberFour.startAnimation(num4)
                    }
                })

                num4.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {}

                    override fun onAnimationRepeat(animation: Animation?) {
                        mBinding.numberFour.setText(numbers[3])
                    }
                })

                // Starting the first fade sets off the whole chain through the repeat listeners.
                mBinding.numberOne.startAnimation(num1)

                // Hidden at once, not after the 10 s animation chain.
                mBinding.progressBar.visibility = View.GONE

                mBinding.dislikeButton.isSelected=it.is_disliked!!

                mBinding.likeButton.isSelected=it.is_liked!!

            }
        }else{
            // Cleared again by the observer when data arrives, or by showErrorMessage on failure.
            loadingObservable.setValue(true)
            mViewModel.fetchLuckyNumber()
        }




    }

    /**
     * Strips brackets and splits on commas without trimming. For example, "[7, 12,3,45]" gives
     * "7", " 12", "3", "45", and the leading space is kept.
     */
    fun parseNumbers(number: String): List<String> {
        val plainNumber = number.replace("[", "").replace("]", "")
        val seperatedNumbers: List<String> = plainNumber.split(",")
        return seperatedNumbers
    }

    /**
     * Rewrites the cached record with the new flags so that the next loadSavedNumber restores this
     * selection. If nothing is cached, only the buttons change.
     */
    override fun showLikedFeedback() {
        mBinding.likeButton.isSelected=true
        mBinding.dislikeButton.isSelected=false
        val savedData = AppPreferences.getPreferences().getString("tomorrow_lucky_number","")!!
        if(savedData.isNotEmpty()){
            val data = Gson().fromJson(savedData,LuckyNumberResponseData::class.java)
            data?.let {
                it.is_liked=true
                it.is_disliked=false
            }
            AppPreferences.getPreferences().edit().putString("tomorrow_lucky_number",Gson().toJson(data)).apply()
        }
        // The count is kept in preferences across launches and never reset here, so only the call
        // that reaches exactly 3 asks for a review. Later upvotes do not ask again. The parent
        // must be a DailyLuckyNumberFragment or the cast throws.
        var upvoteCount = AppPreferences.getPreferences().getInt("upvote_count", 0)
        ++upvoteCount
        AppPreferences.getPreferences().edit().putInt("upvote_count",upvoteCount).apply()
        // Ask for a review on the third upvote
        if(upvoteCount==3)
        (parentFragment as DailyLuckyNumberFragment).requestReview()
    }

    /**
     * Bound to this fragment's lifecycle. A non-null emission only clears loading and re-reads the
     * cache, so numbers show only if the cache is non-empty by then; an empty cache starts another
     * fetch.
     */
    private fun observeNumber() {
        mViewModel.getLuckyNumberData().observe(this, Observer { luckyNumberResponseData ->
            luckyNumberResponseData?.let {
                loadingObservable.setValue(false)
                loadSavedNumber()
            }
        })
    }

    /**
     * Order matters: the binding is set before anything touches it, and the navigator is
     * registered before observing, so feedback and error callbacks reach this fragment.
     */
    override fun initView(mRootView: View?, mViewDataBinding: ViewDataBinding?) {
        mBinding = mViewDataBinding as TomorrowsLuckynumberFragmentBinding
        mBinding.lifecycleOwner = this

        mViewModel = ViewModelProviders.of(this).get(TomorrowLuckyNumberViewModel::class.java)
        mViewModel.setNavigator(this)

        // The initialization completion callback is empty; the ad request below is built and sent
        // right away.
        MobileAds.initialize(requireContext()) { }
        val adRequest = AdRequest.Builder().build()
        mBinding.adView.loadAd(adRequest)
        observeNumber()

        mBinding.likeButton.setOnClickListener { view -> onLikeClicked(view) }
        mBinding.dislikeButton.setOnClickListener { view -> onDislikeClicked(view) }
        mBinding.shareButton.setOnClickListener { view -> onShareClicked(view) }
        // The listener is attached after loadAd, and all of its callbacks do nothing.
        mBinding.adView.adListener=object :AdListener(){
            override fun onAdLoaded() {

            }

            override fun onAdFailedToLoad(adError: LoadAdError) {

            }

            override fun onAdOpened() {

            }

            override fun onAdClosed() {

            }

            override fun onAdImpression() {

            }

        }


    }

    /**
     * Same cache rewrite as showLikedFeedback with the flags reversed. It does not touch the
     * upvote count.
     */
    override fun showDislikedFeedback() {
        mBinding.likeButton.isSelected=false
        mBinding.dislikeButton.isSelected=true
        val savedData = AppPreferences.getPreferences().getString("tomorrow_lucky_number","")!!
        if(savedData.isNotEmpty()){
            val data = Gson().fromJson(savedData,LuckyNumberResponseData::class.java)
            data?.let {
                it.is_liked=false
                it.is_disliked=true
            }
            AppPreferences.getPreferences().edit().putString("tomorrow_lucky_number",Gson().toJson(data)).apply()
        }

    }

    /**
     * Runs on every resume, so the numbers replay their animation and the button states are
     * refreshed from the cache each time.
     */
    override fun onResume() {
        super.onResume()
        loadSavedNumber()
    }

    /**
     * Shows the view model's message as a short toast.
     */
    override fun showErrorMessage(message: String) {
        // A failed fetch ends the loading it started.
        loadingObservable.setValue(false)
        ToastUtils.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
