/*
 * Shows the message list headed by a welcome entry, refreshes it on swipe and lets the user pick a
 * daily notification hour. initView wires the view model, starts observing its LiveData and shows
 * the welcome entry alone at once. A swipe calls fetchMessages; success comes back through
 * observeMessages and failure through showWelcomeMessage. All three paths end in displayMessages,
 * which reads the saved profile for the greeting name and either builds the adapter or refills it.
 */
package app.message

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import app.lucky.AlarmScheduler

import com.ralberia.base.base.BaseFragment
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.model.MessageModel
import com.ralberia.luckynumber.model.MessageResponse
import com.ralberia.luckynumber.model.SignupResponseData
import com.google.gson.Gson
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog

import com.ralberia.luckynumber.databinding.LayoutMessageBinding
import preferences.AppPreferences
import preferences.PreferencesProvider

import java.util.ArrayList
import java.util.Calendar

class MessageFragment : BaseFragment<LayoutMessageBinding?>(), MessageNavigator {
    lateinit var mBinding: LayoutMessageBinding
    private lateinit var mViewModel: MessageViewModel


    /**
     * Null values are ignored. Each response is shown with the welcome message first, so the list is
     * never empty after a fetch. Bound to the view's lifecycle, so a recreated view observes once.
     */
    fun observeMessages() {
        // The cast below assumes every non-null value is a MessageResponse, which is the type the
        // view model's LiveData holds.
        mViewModel.messageLiveData.observe(viewLifecycleOwner, object : Observer<Any?> {
            override fun onChanged(data: Any?) {
                data?.let {
                    val messagesResponse = data as MessageResponse
                    // Turns off the base fragment's loading flag; the swipe spinner is turned off
                    // in displayMessages.
                    loadingObservable.value = false
                    val resp = MessageModel()
                    resp.messageby = "Star Path Daily Lucky Numbers"
                    resp.message =
                        "Thank you for downloading Daily Lucky numbers by Star Path. You will find your daily lucky numbers based on your daily horoscope as per the position of Moon in your chart. \nHope you have a wonderful time with us."
                    resp.title = ""
                    // A copy, so a response delivered again to a new view gets one welcome entry.
                    val messages = ArrayList(messagesResponse.messages!!)
                    // Index 0 puts the welcome entry above fetched messages, so three fetched
                    // messages become four rows with the welcome first.
                    messages.add(0, resp)

                    displayMessages(messages)
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_message
    }

    override fun initView(mRootView: View, mViewDataBinding: ViewDataBinding?) {
        mBinding = mViewDataBinding as LayoutMessageBinding
        // Lets binding expressions in the layout observe LiveData with the fragment's lifecycle.
        mBinding.lifecycleOwner = this
        // Scoped to this fragment, so the view model and its LiveData outlive a recreated view;
        // navigator is pointed at this instance each time.
        mViewModel = ViewModelProvider(this)[MessageViewModel::class.java]
        mViewModel.navigator = this
        mBinding.viewModel = mViewModel
        // A response already held by the LiveData is delivered once the view lifecycle starts,
        // replacing the welcome-only list shown below.
        observeMessages()

        //First message in the notification list - welcome message
        val messages = ArrayList<MessageModel>()
        val resp = MessageModel()
        resp.messageby = "Star Path Daily Lucky Numbers"
        resp.message =
            "Thank you for downloading Daily Lucky numbers by Star Path. You will find your daily lucky numbers based on your daily horoscope as per the position of Moon in your chart. \nHope you have a wonderful time with us."
        resp.title = ""
        messages.add(resp)

        // Shows the welcome entry alone until a fetch succeeds or fails.
        displayMessages(messages)

        mBinding.swipeRefreshLayout.setOnRefreshListener {
            mBinding.swipeRefreshLayout.isRefreshing = true
            // A swipe is the only trigger for a fetch in this fragment.
            mViewModel.fetchMessages()
        }
    }

    private fun displayMessages(notificationResponseData: ArrayList<MessageModel>) {
        // Every caller here passes at least the welcome entry, so the empty-view branch is not
        // reached from this class.
        if (notificationResponseData.isNotEmpty()) {
            mBinding.emptyView.visibility = View.GONE
            mBinding.contentLayout.visibility = View.VISIBLE
            mBinding.swipeRefreshLayout.visibility = View.VISIBLE
            mBinding.swipeRefreshLayout.isRefreshing = false

            val preferenceHelper: AppPreferences = PreferencesProvider.getAppPreferences()
            val gson = Gson()
            val jsonData =
                preferenceHelper.getPreferences().getString("_profile_data", "")
            // A missing key yields the empty default, which Gson parses to null, so the name falls
            // back to "User".
            val profileData = gson.fromJson(jsonData, SignupResponseData::class.java)
            var userName = "User"
            if (profileData != null) {
                userName = profileData.fullname!!
            }
            // The adapter is built only once. Later calls swap its contents and the name.
            if (mBinding.adapter == null) {
                mBinding.adapter =
                    MessageAdapter(
                        context!!, notificationResponseData, userName
                    )
            } else {
                (mBinding.adapter as MessageAdapter).updateMessages(notificationResponseData, userName)
            }
        } else {
            mBinding.emptyView.visibility = View.VISIBLE
            mBinding.contentLayout.visibility = View.GONE
            mBinding.swipeRefreshLayout.visibility = View.GONE
        }

    }

    override fun showTimePicker() {
        // Use the current time as the default values for the picker
        val c : Calendar = Calendar.getInstance();

        // Opens at the current hour and minute in 24-hour mode; the callback runs when the user
        // confirms a time.
        val tpd : TimePickerDialog = TimePickerDialog.newInstance({
                view, hour, minute, second ->
            // The picker gives 0 to 23; the label shows 12-hour time.
            if(hour > 11)  {
                // For example, hour 12 shows 12:00 PM and 15 shows 3:00 PM.
                mBinding.notificationTimeText.text = "${if (hour == 12) 12 else hour - 12}:00 PM"
            }
            else {
                // For example, hour 0 shows 12:00 AM and 9 shows 9:00 AM.
                mBinding.notificationTimeText.text = "${if (hour == 0) 12 else hour}:00 AM"
            }
            val preferenceHelper: AppPreferences = PreferencesProvider.getAppPreferences()
            val sharedPreferenceEditor = preferenceHelper.getPreferences().edit()
            // Only the hour is stored; minutes are disabled below, so the label always ends in
            // :00.
            sharedPreferenceEditor.putInt("_notiification_time", hour)
            sharedPreferenceEditor.apply()
            // apply updates the in-memory preferences at once, so anything that reads the hour
            // during rescheduling sees the new value.
            AlarmScheduler.cancelAlarm(context!!)
            AlarmScheduler.scheduleAlarm(context!!)
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true)

        // Limits the choice to whole hours.
        tpd.enableMinutes(false);
        tpd.enableSeconds(false);

        tpd.show(childFragmentManager, "Time Picker")
    }

    /**
     * Called on fetch failure; the error text in message is not shown, only the welcome entry.
     */
    override fun showWelcomeMessage(message: String) {
        loadingObservable.value = false
        mBinding.swipeRefreshLayout.isRefreshing = false

        val messages = ArrayList<MessageModel>()

        val resp = MessageModel()
        resp.messageby = "Star Path Daily Lucky Numbers"
        resp.message =
            "Thank you for downloading Daily Lucky numbers by Star Path. You will find your daily lucky numbers based on your daily horoscope as per the position of Moon in your chart. \nHope you have a wonderful time with us."
        resp.title = ""
        messages.add(resp)
        // Replaces any messages fetched earlier with the welcome entry alone.
        displayMessages(messages)
    }
}
