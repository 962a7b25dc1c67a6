/*
 * Runs a sign-up form for a logged-out user and shows the stored profile once the user has signed
 * up, based on a logged-in flag in preferences that onResume reads each time. The date and time
 * pickers fill the birth fields, the Places autocomplete sets address and birthLatLng, and
 * onSubmitClicked checks the form and asks for confirmation. Confirming requests a time zone
 * offset; the timeZoneLiveData observer then builds a SignupRequest and calls signUp. The
 * signupLiveData observer stores the result and shows the profile, and the three lucky-number
 * observers switch to the home screen once all three days have values.
 */
package app.profile

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.core.content.edit
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.ralberia.base.base.BaseFragment
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.model.LuckyNumberResponseData
import com.ralberia.luckynumber.model.SignupRequest
import com.ralberia.luckynumber.model.SignupResponseData
import com.ralberia.luckynumber.ui.editProfile.EditProfileActivity
import com.ralberia.luckynumber.ui.home.MainActivity
import com.ralberia.luckynumber.ui.profile.TermsNConditionActivity
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.google.gson.Gson

import preferences.PreferencesProvider

import app.lucky.AppUtils
import utils.ToastUtils

import java.util.Calendar

import com.ralberia.luckynumber.databinding.ProfileFragmentBinding

class ProfileFragment : BaseFragment<ProfileFragmentBinding>(), LuckyNumberNavigator {

    /**
     * Reread from preferences on every onResume, so it reflects a sign-up finished while the
     * fragment was shown.
     */
    private var loggedIn: Boolean = false
    /**
     * Birth date as whole seconds since the epoch, in text form; null until a date is picked, yet
     * the confirm button reads it with !!.
     */
    private var dobTimestamp: String? = null
    /**
     * Assigned only in onSubmitClicked, and only when the field holds a well-formed address; it
     * becomes the request's email.
     */
    var email: String? = null
    /**
     * Set by PlaceSelectionHandler; both the confirm button and the time zone observer read it
     * with !!.
     */
    var birthLatLng: LatLng? = null
    var address = ""
    /**
     * Either "male" or "female" once chosen; while empty, submit is refused.
     */
    var gender = ""
    /**
     * Years from onDateSet; 0 until a date is picked. Below 13 only changes the confirm message.
     */
    private var age: Int = 0
    /**
     * The autocomplete's own text input, found in initView; every check of the place of birth
     * reads this field.
     */
    lateinit var placeField: EditText

    private lateinit var viewModel: LuckyNumberViewModel
    lateinit var binding: ProfileFragmentBinding

    /**
     * Copies a chosen place into the fragment's address, placeField and birthLatLng; on both
     * success and error it hides the widget's clear button.
     */
    class PlaceSelectionHandler(
        private val fragment: AutocompleteSupportFragment,
        private val profile: ProfileFragment
    ) : PlaceSelectionListener {
        override fun onPlaceSelected(place: Place) {
            fragment.requireView().findViewById<View>(R.id.places_autocomplete_clear_button).visibility =
                View.GONE
            profile.address = place.address.toString()
            profile.placeField.setText(place.address)
            profile.birthLatLng = place.latLng
        }

        override fun onError(status: Status) {
            fragment.requireView().findViewById<View>(R.id.places_autocomplete_clear_button).visibility =
                View.GONE
        }
    }

    /**
     * Assumes the host activity is MainActivity; the cast throws otherwise. Does nothing once the
     * fragment has left its activity.
     */
    class MainNavigationTask(
        private val fragment: ProfileFragment
    ) : Runnable {
        override fun run() {
            val activity = fragment.activity as MainActivity? ?: return
            activity.refreshFeedback()
        }
    }

    // age is measured against the date of the calendar the picker was opened with
    private fun onDateSet(calendar: Calendar): DatePickerDialog.OnDateSetListener =
        DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val monthOfYear = month + 1
            // calNew keeps the current time of day and only its date is replaced, so the timestamp
            // is that date at the moment of picking, divided by 1000 to get seconds.
            val calNew = Calendar.getInstance()
            calNew.set(year, month, dayOfMonth)
            dobTimestamp = (calNew.timeInMillis / 1000).toString()
            // The picker's own Calendar is passed as the reference date for the age.
            age = AppUtils.getAge(calendar, year, month, dayOfMonth)
            binding.edtDob.setText("$year-$monthOfYear-$dayOfMonth")
        }

    private val onTimeSet: TimePickerDialog.OnTimeSetListener =
        TimePickerDialog.OnTimeSetListener { _, hourOfDay, minutes ->
            var min = "$minutes"
            if (min.length == 1)
                min = "0$minutes"
            binding.edtTob.setText("$hourOfDay:$min:00")
        }

    private fun onSubmitClicked(view: View) {
        // Date, time, place, full name and gender are all required; email is optional.
        if (binding.edtDob.text.trim().isNotEmpty() &&
            binding.edtTob.text.trim().isNotEmpty() &&
            placeField.text.trim().isNotEmpty() &&
            binding.edtFullname.text.trim().isNotEmpty() &&
            gender.isNotEmpty()
        ) {
            // An empty email skips the check, and a non-empty one must match the platform's email
            // pattern.
            if (binding.edtEmail.text.trim().isNotEmpty()) {
                if (!Patterns.EMAIL_ADDRESS.matcher(binding.edtEmail.text.trim()).matches()) {
                    showError("Please enter valid email")
                    return
                } else {
                    email = binding.edtEmail.text.trim().toString()
                }
            }

            // Age 13 counts as the normal case; in both cases Ok lets the user go on.
            val msg = if (age >= 13) {
                "Are you sure the birth details provided are correct?"
            } else {
                "You seem to be less than 13 years of age. Please confirm your birth details before continuing. Would you like to continue?"
            }
            val alertDialogBuilder = AlertDialog.Builder(requireContext())
            alertDialogBuilder.setTitle("Lucky Numbers")
            alertDialogBuilder.setMessage(msg)
            alertDialogBuilder.setPositiveButton("Ok") { dialog, which ->
                dialog.dismiss()
                // Loading stays on until an observer or showError clears it.
                loadingObservable.value = true
                // The location is sent as "lat,lng", e.g. "12.97,77.59", with the birth timestamp.
                // The answer arrives in timeZoneLiveData, which goes on to sign-up.
                viewModel.fetchTimeZoneOffset(
                    "${birthLatLng!!.latitude},${birthLatLng!!.longitude}",
                    dobTimestamp!!,
                    resources.getString(R.string.map_key)
                )
            }
            alertDialogBuilder.setNegativeButton("Edit") { dialog, which ->
                dialog.dismiss()
            }
            val alert = alertDialogBuilder.create()
            alert.show()
        } else if (binding.edtDob.text.trim().isEmpty()) {
            showError("Please enter date of birth")
        } else if (placeField.text.trim().isEmpty()) {
            showError("Please enter place of birth")
        } else if (binding.edtTob.text.trim().isEmpty()) {
            showError("Please enter time of birth")
        } else if (binding.edtFullname.text.trim().isEmpty()) {
            showError("Please enter full name")
        } else if (gender.isEmpty()) {
            showError("Please select gender")
        }
    }

    override fun getLayoutId(): Int = R.layout.profile_fragment

    override fun initView(mRootView: View, mViewDataBinding: ViewDataBinding) {
        // binding must be set first, because every other method here reads it.
        this.binding = mViewDataBinding as ProfileFragmentBinding
        binding.lifecycleOwner = this
        // The ViewModel is scoped to this fragment, and the fragment acts as its navigator for the
        // picker, terms and error callbacks.
        viewModel = ViewModelProvider(this).get(LuckyNumberViewModel::class.java)
        viewModel.setNavigator(this)
        binding.setViewModel(viewModel)
        // The check keeps a second fragment instance from initializing Places again.
        if (!Places.isInitialized()) {
            Places.initialize(requireContext(), getString(R.string.map_key))
        }
        // Observers are registered before any input can start a request.
        observeViewModel()
        val autocompleteFragment =
            childFragmentManager.findFragmentById(R.id.place_autocomplete_fragment) as AutocompleteSupportFragment
        // The search icon is looked up in this fragment's own view, which contains the child
        // autocomplete fragment.
        val view =
            requireView().findViewById<View>(R.id.places_autocomplete_search_button)
        view.visibility = View.GONE
        placeField =
            autocompleteFragment.requireView()
                .findViewById(R.id.places_autocomplete_search_input)
        placeField.hint = resources.getString(R.string.place_of_birth_city_state)
        placeField.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
        placeField.setTextColor(resources.getColor(R.color.black))
        placeField.setHintTextColor(resources.getColor(R.color.black))
        placeField.typeface = ResourcesCompat.getFont(requireContext(), R.font.notosans_regular)
        val dm = resources.displayMetrics
        // Turns 15 dp into pixels, rounded: at density 2.0, 15 × 2 + 0.5 = 30.5, which becomes 30
        // px.
        val dps = (15 * dm.density + 0.5f).toInt()
        placeField.setPadding(dps, dps, dps, dps)
        // LAT_LNG and ADDRESS must be requested, or the place handed to PlaceSelectionHandler
        // would lack the values it copies.
        autocompleteFragment.setPlaceFields(
            listOf(
                Place.Field.ID,
                Place.Field.NAME,
                Place.Field.LAT_LNG,
                Place.Field.ADDRESS
            )
        )
        autocompleteFragment.setOnPlaceSelectedListener(
            PlaceSelectionHandler(
                autocompleteFragment,
                this
            )
        )
        binding.btnSubmit.setOnClickListener {
            onSubmitClicked(it)
        }
        binding.btnEditProfile.setOnClickListener {
            onEditProfileClicked(it)
        }
        binding.layoutMale.setOnClickListener {
            onMaleSelected(it)
        }
        binding.layoutFemale.setOnClickListener {
            onFemaleSelected(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Choosing between profile and sign-up here, rather than in initView, means that coming
        // back from another screen picks up the current stored state.
        loggedIn =
            PreferencesProvider.getAppPreferences().getPreferences()
                .getBoolean("_is_user_logged_in", false)
        if (loggedIn) {
            binding.layoutProfile.visibility = View.VISIBLE
            binding.layoutSignup.visibility = View.GONE
            binding.btnEditProfile.visibility = View.VISIBLE
            // The profile is the JSON that the signupLiveData observer stored under
            // "_profile_data".
            val signupResponseData = Gson().fromJson(
                PreferencesProvider.getAppPreferences().getPreferences()
                    .getString("_profile_data", ""), SignupResponseData::class.java
            )
            populateProfile(signupResponseData)
        } else {
            binding.btnEditProfile.visibility = View.GONE
            // The sign-up branch clears any loading state left over from earlier.
            loadingObservable.value = false
            binding.layoutProfile.visibility = View.GONE
            binding.layoutSignup.visibility = View.VISIBLE
            binding.edtFullname.requestFocus()
        }
    }

    private fun onMaleSelected(view: View?) {
        // The image and label selection states follow the chosen gender, which is stored in lower
        // case.
        binding.imgMale.isSelected = true
        binding.imgFemale.isSelected = false
        binding.txtFemale.isSelected = false
        binding.txtMale.isSelected = true
        gender = "male"
    }

    private fun onFemaleSelected(view: View?) {
        binding.imgMale.isSelected = false
        binding.imgFemale.isSelected = true
        binding.txtFemale.isSelected = true
        binding.txtMale.isSelected = false
        gender = "female"
    }

    /**
     * Opens at 11:12 in 24-hour mode; the chosen time reaches edtTob through onTimeSet.
     */
    override fun showTimePicker() {
        val timePickerDialog = TimePickerDialog(
            requireContext(),
            android.R.style.Theme_Holo_Light_Dialog, onTimeSet, 11, 12, true
        )
        // The transparent window background leaves only the Holo dialog content visible.
        timePickerDialog.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        timePickerDialog.show()
    }

    /**
     * The picker opens on today, and maxDate forbids future dates. The same Calendar is handed to
     * onDateSet, so age is measured against today.
     */
    override fun showDatePicker() {
        val cal = Calendar.getInstance()
        val year = cal[Calendar.YEAR]
        val month = cal[Calendar.MONTH]
        val day = cal[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            android.R.style.Theme_Holo_Light_Dialog, onDateSet(cal), year, month, day
        )
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        datePickerDialog.show()
    }

    /**
     * Opens the terms screen; the ViewModel triggers it through the navigator.
     */
    override fun openTerms() {
        startActivity(Intent(context, TermsNConditionActivity::class.java))
    }

    private fun observeViewModel() {
        // Four separate edits store the logged-in flag, token, user id and full profile JSON.
        // ctoken and id are read with !!, so a response without them throws before the profile is
        // shown.
        viewModel.signupLiveData.observe(this, object : Observer<SignupResponseData?> {
            override fun onChanged(signupResponseData: SignupResponseData?) {
                if (signupResponseData != null) {
                    loadingObservable.value = false
                    PreferencesProvider.getAppPreferences().getPreferences().edit {
                        putBoolean("_is_user_logged_in", true)
                    }
                    PreferencesProvider.getAppPreferences().getPreferences().edit {
                        putString("auth_token", signupResponseData.ctoken!!)
                    }
                    PreferencesProvider.getAppPreferences().getPreferences().edit {
                        putInt("_user_id", signupResponseData.id!!)
                    }
                    PreferencesProvider.getAppPreferences().getPreferences().edit {
                        putString(
                            "_profile_data",
                            Gson().toJson(signupResponseData)
                        )
                    }
                    populateProfile(signupResponseData)
                    // Handler() binds to the current thread's looper, which is the main thread for
                    // LiveData observers. After 2000 ms the task refreshes MainActivity, or does
                    // nothing if the fragment has left it.
                    Handler().postDelayed(MainNavigationTask(this@ProfileFragment), 2000)
                }
            }
        })

        // The three lucky-number observers share one rule: each clears loading, and only the one
        // whose value arrives when the other two already hold values opens home. For example, if
        // today and yesterday land first, the tomorrow update triggers it.
        viewModel.tomorrowLiveData
            .observe(this, object : Observer<LuckyNumberResponseData?> {
                override fun onChanged(luckyNumberData: LuckyNumberResponseData?) {
                    if (luckyNumberData != null) {
                        loadingObservable.value = false
                        if (viewModel.todayLiveData.value != null &&
                            viewModel.yesterdayLiveData.value != null
                        ) {
                            // Assumes the host is MainActivity; the cast throws otherwise.
                            val activity = activity as MainActivity
                            activity.showHomeFragmentAndRefresh()
                        }
                    }
                }
            })

        viewModel.yesterdayLiveData.observe(this, object : Observer<LuckyNumberResponseData?> {
            override fun onChanged(luckyNumberData: LuckyNumberResponseData?) {
                if (luckyNumberData != null) {
                    loadingObservable.value = false
                    if (viewModel.todayLiveData.value != null &&
                        viewModel.tomorrowLiveData.value != null
                    ) {
                        val activity = activity as MainActivity
                        activity.showHomeFragmentAndRefresh()
                    }
                }
            }
        })

        viewModel.todayLiveData.observe(this, object : Observer<LuckyNumberResponseData?> {
            override fun onChanged(luckyNumberData: LuckyNumberResponseData?) {
                if (luckyNumberData != null) {
                    loadingObservable.value = false
                    if (viewModel.tomorrowLiveData.value != null &&
                        viewModel.yesterdayLiveData.value != null
                    ) {
                        val activity = activity as MainActivity
                        activity.showHomeFragmentAndRefresh()
                    }
                }
            }
        })


        // Second step of submit: the time zone string is combined with the form's displayed text,
        // so dob goes out as e.g. "1990-3-5" and tob as e.g. "9:05:00".
        viewModel.timeZoneLiveData.observe(this, object : Observer<String?> {
            override fun onChanged(timeZone: String?) {
                if (timeZone != null) {
                    val signupRequest = SignupRequest()
                    signupRequest.pob_tz = timeZone
                    signupRequest.pob = address
                    signupRequest.pob_lat = birthLatLng!!.latitude.toString()
                    signupRequest.pob_lng = birthLatLng!!.longitude.toString()
                    signupRequest.dob = binding.edtDob.text.toString()
                    signupRequest.tob = binding.edtTob.text.toString()
                    signupRequest.fullname = binding.edtFullname.text.toString()
                    signupRequest.email = email
                    signupRequest.gender = gender
                    viewModel.signUp(signupRequest)
                }
            }
        })
    }

    /**
     * Switches to the profile layout and fills it; it is called from both onResume and the sign-up
     * observer, so both use the same SignupResponseData shape.
     */
    fun populateProfile(signupResponseData: SignupResponseData) {
        binding.layoutSignup.visibility = View.GONE
        binding.layoutProfile.visibility = View.VISIBLE
        binding.btnEditProfile.visibility = View.VISIBLE
        binding.txtPob.text = signupResponseData.pob
        binding.txtDob.text = signupResponseData.dob
        binding.txtTob.text = signupResponseData.tob
        binding.txtFullname.text = signupResponseData.fullname
        // A null or empty email is shown as "N/A".
        if (!signupResponseData.email.isNullOrEmpty())
            binding.txtEmail.text = signupResponseData.email
        else
            binding.txtEmail.text = "N/A"
        // The match ignores case, and any other value, null included, takes the female branch.
        if (signupResponseData.gender.equals("Male", ignoreCase = true)) {
            binding.profileImgMale.isSelected = true
            binding.profileImgFemale.isSelected = false
            binding.profileTxtFemale.isSelected = false
            binding.profileTxtMale.isSelected = true
            binding.femaleAvatar.visibility = View.GONE
            binding.maleAvatar.visibility = View.VISIBLE
        } else {
            binding.profileImgMale.isSelected = false
            binding.profileImgFemale.isSelected = true
            binding.profileTxtFemale.isSelected = true
            binding.profileTxtMale.isSelected = false
            binding.femaleAvatar.visibility = View.VISIBLE
            binding.maleAvatar.visibility = View.GONE
        }
    }

    /**
     * Clears loading first, so a failed request or a refused submit does not leave the spinner
     * running.
     */
    override fun showError(message: String) {
        loadingObservable.value = false
        ToastUtils.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * onResume reads the profile from preferences again when this fragment comes back into view.
     */
    private fun onEditProfileClicked(view: View?) {
        startActivity(Intent(requireContext(), EditProfileActivity::class.java))
    }
}
