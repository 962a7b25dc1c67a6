/*
 * Shows yesterday's lucky numbers from a JSON record cached in shared preferences under
 * "yesterday_lucky_number" and lets the user like or dislike that day. On every resume
 * loadYesterdayNumber reads the cache; if it holds a record, it reveals the four numbers one after
 * another with fade animations, and if it is empty it shows loading and asks the view model to
 * fetch. When fetched data arrives, the observer calls loadYesterdayNumber again. Like and dislike
 * taps send a request through the view model, which reports back through the navigator methods;
 * these update the buttons and the cached flags. binding and viewModel are set only in initView,
 * so it must run before any other method here uses them.
 */
package luckynumber.yesterday

import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.widget.Toast
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProviders
import app.lucky.AppUtils
import com.ralberia.base.base.BaseFragment
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.model.LikedDislikedRequestModel
import com.ralberia.luckynumber.model.LuckyNumberResponseData
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import preferences.PreferencesProvider
import utils.ToastUtils
import com.ralberia.luckynumber.databinding.YesterdaysLuckynumberFragmentBinding
import ui.dailyluckynumber.DailyLuckyNumberFragment
import ui.dailyluckynumber.MainQuoteViewModel

/**
 * Registered as the view model's navigator, so feedback results and errors return through the
 * overridden methods below.
 */
class YesterdayLuckyNumberFragment :
    BaseFragment<YesterdaysLuckynumberFragmentBinding>(), YesterdayNavigator {

    // The home screen's own, read from it, so the system can re-create this fragment with no
    // arguments.
    private val mainQuoteViewModel by lazy {
        ViewModelProviders.of(requireParentFragment()).get(MainQuoteViewModel::class.java)
    }
    /**
     * Set in initView; any earlier access throws.
     */
    private lateinit var binding: YesterdaysLuckynumberFragmentBinding
    private lateinit var viewModel: YesterdayLuckyNumberViewModel

    override fun getLayoutId(): Int {
        return R.layout.yesterdays_luckynumber_fragment
    }

    /**
     * Does nothing while like is already selected, so repeated taps send no duplicate requests.
     * The buttons change only when the view model later calls showLikedFeedback.
     */
    private fun onLikeClicked(view: View) {
        if (!binding.likeButton.isSelected) {
            val likedDislikedRequestModel = LikedDislikedRequestModel()
            likedDislikedRequestModel.app_id = "3"
            likedDislikedRequestModel.date = AppUtils.getYesterdayDate()
            likedDislikedRequestModel.is_liked = true
            likedDislikedRequestModel.is_disliked = false
            viewModel.submitFeedback(likedDislikedRequestModel)
        }
    }

    /**
     * Mirrors onLikeClicked with the flags swapped; the buttons change only through
     * showDislikedFeedback.
     */
    private fun onDislikeClicked(view: View) {
        if (!binding.dislikeButton.isSelected) {
            val likedDislikedRequestModel = LikedDislikedRequestModel()
            likedDislikedRequestModel.app_id = "3"
            likedDislikedRequestModel.date = AppUtils.getYesterdayDate()
            likedDislikedRequestModel.is_liked = false
            likedDislikedRequestModel.is_disliked = true
            viewModel.submitFeedback(likedDislikedRequestModel)
        }
    }

    private fun loadYesterdayNumber() {
        binding.dateText.text = AppUtils.getYesterdayDate();

        // A missing key yields the empty default, which sends control to the fetch branch below.
        val yesterdaySaveNumberJson = PreferencesProvider.getAppPreferences().getPreferences()
            .getString("yesterday_lucky_number", "")!!
        if (yesterdaySaveNumberJson.isNotEmpty()) {
            val gson = Gson()
            var yesterdays_luckyNumber = gson.fromJson(
                yesterdaySaveNumberJson, LuckyNumberResponseData::class.java
            )

            // fromJson returns null for an input such as "null"; then nothing is shown and no
            // fetch starts.
            if (yesterdays_luckyNumber != null) {
                // Throws if the cached record has no lucky_numbers field.
                val numberArray = parseLuckyNumbers(yesterdays_luckyNumber.lucky_numbers!!)

                // Each animation fades from opaque to transparent over 2000 ms, then the single
                // REVERSE repeat plays it back to opaque, 4000 ms in all. The repeat point falls
                // at 2000 ms, when the view is invisible.
                val alpha1 = AlphaAnimation(1.0f, 0.0f)
                alpha1.duration = 2000
                alpha1.repeatCount = 1
                alpha1.repeatMode = Animation.REVERSE

                val alpha2 = AlphaAnimation(1.0f, 0.0f)
                alpha2.duration = 2000
                alpha2.repeatCount = 1
                alpha2.repeatMode = Animation.REVERSE

                val alpha3 = AlphaAnimation(1.0f, 0.0f)
                alpha3.duration = 2000
                alpha3.repeatCount = 1
                alpha3.repeatMode = Animation.REVERSE

                val alpha4 = AlphaAnimation(1.0f, 0.0f)
                alpha4.duration = 2000
                alpha4.repeatCount = 1
                alpha4.repeatMode = Animation.REVERSE

                // The listeners form a chain: at each repeat point the hidden view gets its number
                // and the next view starts fading. The views start at 0, 2000, 4000 and 6000 ms,
                // and the fourth is fully visible again at 10000 ms.
                alpha1.setAnimationListener(object : AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {

                    }

                    override fun onAnimationEnd(animation: Animation?) {

                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                        // Needs at least four parsed entries by the time the chain reaches them,
                        // or get throws.
                        binding.luckyNumberText1.setText(numberArray.get(0))
                        binding.luckyNumberText2.startAnimation(alpha2)
                    }
                })
                alpha2.setAnimationListener(object : AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}
                    override fun onAnimationEnd(animation: Animation?) {}

                    override fun onAnimationRepeat(animation: Animation?) {
                        binding.luckyNumberText2!!.setText(numberArray.get(1))
                        binding.luckyNumberText3!!.startAnimation(alpha3)
                    }

                })
                alpha3.setAnimationListener(object: AnimationListener {
                    override fun onAnimationStart(p0: Animation?) {

                    }

                    override fun onAnimationEnd(p0: Animation?) {

                    }

                    override fun onAnimationRepeat(p0: Animation?) {
                        binding.luckyNumberText3.setText(numberArray.get(2))
                        binding.luckyNumberText4.startAnimation(alpha4);
                    }

                })
                alpha4.setAnimationListener(object: AnimationListener{
                    override fun onAnimationStart(p0: Animation?) {

                    }

                    override fun onAnimationEnd(p0: Animation?) {

                    }

                    override fun onAnimationRepeat(p0: Animation?) {
                        binding.luckyNumberText4.setText(numberArray.get(3))
                    }
                })

                // Only the first view is started here; the other three start from the listeners.
                binding.luckyNumberText1.startAnimation(alpha1)
                binding.progressBar.visibility = View.GONE;
                // The stored flags restore the selection on each load; a missing flag makes !!
                // throw.
                binding.dislikeButton.setSelected(yesterdays_luckyNumber.is_disliked!!)
                binding.likeButton.setSelected(yesterdays_luckyNumber.is_liked!!)
            }

        } else {
            // Turned off again by the observer once data arrives, or by showErrorMessage when the
            // fetch fails.
            loadingObservable.value = true;
            viewModel.fetchLuckyNumber()
        }
    }

    /**
     * Strips the brackets and splits on commas without trimming. For example, "[7,12,33,41]" gives
     * ["7","12","33","41"], "[7, 12]" gives ["7"," 12"], and "" gives [""].
     */
    fun parseLuckyNumbers(number: String): List<String> {
        var st = number.replace("[", "")
        st = st.replace("]", "");
        return st.split(",")
    }

    /**
     * Updates the buttons, then writes the flags back into the cached JSON so the next
     * loadYesterdayNumber restores the same selection.
     */
    override fun showLikedFeedback() {
        binding.likeButton.isSelected = true
        binding.dislikeButton.isSelected = false

        val gson = Gson()
        val yesterdaySaveNumberJson = PreferencesProvider.getAppPreferences().getPreferences()
            .getString("yesterday_lucky_number", "")!!
        if (yesterdaySaveNumberJson.isNotEmpty()) {
            var yesterdays_luckyNumber = gson.fromJson(
                yesterdaySaveNumberJson, LuckyNumberResponseData::class.java
            )
            yesterdays_luckyNumber?.let {
                yesterdays_luckyNumber.is_liked=true
                yesterdays_luckyNumber.is_disliked=false
            }

            val newYesterdaysSavedStringResponse = gson.toJson(yesterdays_luckyNumber)
            PreferencesProvider.getAppPreferences().getPreferences().edit().apply {
                putString("yesterday_lucky_number", newYesterdaysSavedStringResponse)
                apply()
            }
        }

        // Counts every like confirmation, even when no record is cached, and persists the total
        // across launches.
        val upvoteCount = PreferencesProvider.getAppPreferences()
            .getPreferences().getInt("upvote_count", 0).plus(1)

        PreferencesProvider.getAppPreferences()
            .getPreferences().edit().apply {
                putInt("upvote_count", upvoteCount)
                apply()
            }

        // Checks for exactly 3, so the review prompt fires only on the third like, unless the
        // stored count changes elsewhere. The cast assumes this fragment is hosted in a
        // DailyLuckyNumberFragment and throws otherwise.
        if(upvoteCount == 3){
            (parentFragment as DailyLuckyNumberFragment).requestReview()
        }

    }

    /**
     * Mirrors showLikedFeedback, but it leaves upvote_count alone.
     */
    override fun showDislikedFeedback() {
        binding.likeButton.setSelected(false)
        binding.dislikeButton.setSelected(true)

        val gson = Gson()
        val yesterdaySaveNumberJson = PreferencesProvider.getAppPreferences().getPreferences()
            .getString("yesterday_lucky_number", "")!!
        if (yesterdaySaveNumberJson.isNotEmpty()) {
            var yesterdays_luckyNumber = gson.fromJson(
                yesterdaySaveNumberJson, LuckyNumberResponseData::class.java
            )
            yesterdays_luckyNumber?.let {
                yesterdays_luckyNumber.is_liked=false
                yesterdays_luckyNumber.is_disliked=true
            }

            val newYesterdaysSavedStringResponse = gson.toJson(yesterdays_luckyNumber)
            PreferencesProvider.getAppPreferences().getPreferences().edit().apply {
                putString("yesterday_lucky_number", newYesterdaysSavedStringResponse)
                apply()
            }

        }

    }

    /**
     * Reloads on every resume, so the reveal animation replays each time the screen returns.
     */
    override fun onResume() {
        super.onResume()
        loadYesterdayNumber()
    }

    /**
     * Logs only load failures; every other ad event is ignored.
     */
    class BannerAdListener : com.google.android.gms.ads.AdListener() {
        override fun onAdLoaded() {}
        override fun onAdFailedToLoad(adError: LoadAdError) {
            Log.e("Error", adError.message)
        }

        override fun onAdOpened() {}
        override fun onAdClicked() {}
        override fun onAdClosed() {}
    }

    /**
     * The fragment is the lifecycle owner. Only non-null values act, and they trigger a reload
     * from the preference cache; the posted value is not read directly.
     */
    fun observeViewModel() {
        viewModel.getLuckyNumberData().observe(this, {
            it?.let {
                loadingObservable.value = false;
                loadYesterdayNumber();
            }

        })
    }

    /**
     * The binding and view model must exist before the navigator and the observer are wired, and
     * the observer must be in place before clicks can start requests.
     */
    override fun initView(mRootView: View, mViewDataBinding: ViewDataBinding?) {
        binding = mViewDataBinding as YesterdaysLuckynumberFragmentBinding
        binding.setLifecycleOwner(this)
        viewModel = ViewModelProviders.of(this).get(YesterdayLuckyNumberViewModel::class.java)
        viewModel.navigator = this
        observeViewModel()

        // The ad load does not wait for the initialization callback, which is empty.
        MobileAds.initialize(requireContext()) {}
        val adRequest = AdRequest.Builder().build()
        binding.adView.loadAd(adRequest)

        binding.likeButton.setOnClickListener { onLikeClicked(it) }
        binding.dislikeButton.setOnClickListener { onDislikeClicked(it) }
        binding.shareButton.setOnClickListener {onShareClicked(it)}
        binding.adView.adListener = BannerAdListener()
    }

    /**
     * AppUtils builds the share intent, and it is launched without a chooser wrapper here.
     */
    private fun onShareClicked(view: View){
        val shareIntent = AppUtils.createShareIntent();
        startActivity(shareIntent);
    }

    override fun showErrorMessage(message: String) {
        // A failed fetch ends the loading it started.
        loadingObservable.value = false
        ToastUtils.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

}
