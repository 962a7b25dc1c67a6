/*
 * Lets the user edit a saved birth profile and sends the changes through EditProfileViewModel.
 * initView loads the profile JSON from preferences, fills the fields and restyles the Places
 * autocomplete input used for place of birth. The date and time pickers write into the fields and
 * keep dobTimestamp and age in step. On save, valid input is either submitted with the stored
 * timezone or, after a confirmation dialog, sent off for a timezone lookup whose result reaches
 * submitProfile through an observer. A returned profile is saved back to preferences, the cached
 * lucky numbers are blanked and the screen closes.
 */
package com.ralberia.luckynumber.ui.editProfile

import android.app.AlertDialog
import android.content.Context
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.ralberia.base.base.BaseActivity
import preferences.PreferencesProvider
import utils.ToastUtils
import com.ralberia.dailyluckynumber.R
import com.ralberia.luckynumber.databinding.LayoutEditProfileBinding
import com.ralberia.luckynumber.model.SignupRequest
import com.ralberia.luckynumber.model.SignupResponseData
import viewmodel.EditProfileNavigator
import viewmodel.EditProfileViewModel
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.gson.Gson
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import app.lucky.AppUtils
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Calendar

class EditProfileActivity : BaseActivity<LayoutEditProfileBinding>(), EditProfileNavigator {
    /**
     * The text input inside the autocomplete fragment, found in initView; populateFields and the
     * save click dereference it with !!, so both must run after initView has set it.
     */
    private var address: EditText? = null
    lateinit var mBinding: LayoutEditProfileBinding
    /**
     * Epoch seconds as a decimal string; null until a stored or picked birth date is known.
     */
    var dobTimestamp: String? = null
    /**
     * Only read in this class; null here sends the save click down the stored-timezone path and
     * makes submitProfile keep the stored coordinates.
     */
    var pobLatLng: LatLng? = null
    /**
     * The profile last passed to populateFields; submitProfile falls back on its pob, pob_lat,
     * pob_lng and pob_tz, so it must be set before any save.
     */
    var signupData: SignupResponseData? = null
    /**
     * An empty or null value counts as no gender chosen; the stored value keeps its own case,
     * while the gender buttons write lowercase.
     */
    var gender: String? = ""
    var email: String? = null
    /**
     * Whole years from AppUtils.getAge; stays 0 until a birth date is known, and any value below
     * 13 selects the warning text in the confirmation dialog.
     */
    private var age = 0
    private lateinit var mViewModel: EditProfileViewModel
    /**
     * Null or empty makes submitProfile keep the stored pob.
     */
    var pob: String? = ""
    override fun getLayoutId(): Int {
        return R.layout.layout_edit_profile
    }

    override fun showMessage(message: String) {
        // Each validation failure ends through here, so the loading indicator started by the save
        // click is cleared.
        loadingObservable.value = false
        ToastUtils.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showTimePicker() {
        val calendar = Calendar.getInstance()
        // Hours are not padded but minutes and seconds are, so hour 9, minute 5, second 0 gives
        // "9:05:00".
        val tpd = TimePickerDialog.newInstance(
            { view, hourOfDay, minute, second ->
                var hours = hourOfDay.toString();
                var mins = minute.toString();
                var secs = second.toString();
                if (mins.length == 1) {
                    mins = "0" + mins
                }
                if (secs.length == 1) {
                    secs = "0" + secs
                }
                mBinding.edtTob.setText(hours + ":" + mins + ":" + secs)
            },
            calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
            true
        )
        tpd.enableSeconds(false)
        tpd.show(supportFragmentManager, "Time Picker")
    }

    /**
     * Copies a saved profile into the form and the shared state; it relies on address already
     * being set by initView.
     */
    fun populateFields(signupResponseData: SignupResponseData) {

        signupData = signupResponseData
        address!!.setText(signupResponseData.pob)
        gender = signupResponseData.gender
        mBinding.edtDob.setText(signupResponseData.dob)
        // The stored birth date stands until another is picked, so a new place alone is still
        // looked up for it and confirmed with the age it gives.
        val dob = SimpleDateFormat("yyyy-MM-dd").parse(signupResponseData.dob ?: "", ParsePosition(0))
        if (dob != null) {
            val birth = Calendar.getInstance()
            birth.time = dob
            dobTimestamp = (birth.timeInMillis / 1000).toString()
            age = AppUtils.getAge(Calendar.getInstance(), birth[Calendar.YEAR], birth[Calendar.MONTH], birth[Calendar.DAY_OF_MONTH])
        }
        mBinding.edtTob.setText(signupResponseData.tob)
        mBinding.edtFullname.setText(signupResponseData.fullname)
        email = signupResponseData.email
        if (signupResponseData.email.isNullOrEmpty()) {
            mBinding.edtEmail.setText("")
        } else {
            mBinding.edtEmail.setText(signupResponseData.email)
        }
        // Any other value, including null, shows female as selected, though the gender field keeps
        // the raw stored value.
        if (signupResponseData.gender.equals("Male", ignoreCase = true)) {
            mBinding.imageMale.isSelected = true
            mBinding.imageFemale.isSelected = false
            mBinding.textFemale.isSelected = false
            mBinding.textMale.isSelected = true
        } else {
            mBinding.imageMale.isSelected = false
            mBinding.imageFemale.isSelected = true
            mBinding.textFemale.isSelected = true
            mBinding.textMale.isSelected = false
        }
    }


    /**
     * The order matters: the view model and observers are set up first, then the Places SDK and
     * the autocomplete input, and only then is the stored profile loaded into that input.
     */
    override fun initView(mViewDataBinding: ViewDataBinding?) {
        mBinding = mViewDataBinding as LayoutEditProfileBinding
        mBinding.lifecycleOwner = this
        mViewModel = ViewModelProvider(this).get(EditProfileViewModel::class.java)
        mViewModel.setNavigator(this)
        mBinding.viewModel = mViewModel

        // Initialize the SDK
        if (!Places.isInitialized()) {
            // The SDK must be initialized before the autocomplete fragment is used; the check
            // stops it being set up twice.
            Places.initialize(this, getString(R.string.map_key))
        }


        //get autocomplete fragment and configure
        observeViewModel()
        val autocompleteFragment =
            supportFragmentManager.findFragmentById(R.id.place_autocomplete_fragment) as AutocompleteSupportFragment
        val searchImage: View = findViewById(R.id.places_autocomplete_search_button)
        searchImage.setVisibility(View.GONE)
        val searchClose: View = findViewById(R.id.places_autocomplete_clear_button)
        searchClose.setVisibility(View.GONE)
        address = autocompleteFragment.requireView()
            .findViewById(R.id.places_autocomplete_search_input)
        address!!.hint = resources.getString(R.string.place_of_birth_city_state)
        address!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        address!!.setTextColor(resources.getColor(R.color.black))
        address!!.setHintTextColor(resources.getColor(R.color.black))
        val typeface = ResourcesCompat.getFont(this, R.font.notosans_regular)
        address!!.setTypeface(typeface)
        val scale: Float = resources.displayMetrics.density
        // Converts 15dp to pixels, rounding to nearest: at density 2.0 this is 15 × 2 + 0.5 =
        // 30.5, truncated to 30.
        val padding_15dp = (15 * scale + 0.5f).toInt()
        address!!.setPadding(padding_15dp, padding_15dp, padding_15dp, padding_15dp);
        // LAT_LNG must be among these fields for a selected place to carry coordinates.
        autocompleteFragment.setPlaceFields(
            Arrays.asList(
                Place.Field.ID,
                Place.Field.NAME,
                Place.Field.LAT_LNG,
                Place.Field.ADDRESS
            )
        )

        autocompleteFragment.setOnPlaceSelectedListener(
            PlaceSelectedListener(
                autocompleteFragment,
                this
            )
        )

        // Reads the profile JSON that observeViewModel writes under the same key.
        val json = PreferencesProvider.getAppPreferences().getPreferences().getString(
            "_profile_data",
            ""
        ) // Retrieve the saved item
        val profileData: SignupResponseData =
            Gson().fromJson(json, SignupResponseData::class.java)

        populateFields(profileData)
        mBinding.btnSave.setOnClickListener { v ->
            loadingObservable.value = true
            // Every required field must be non-blank after trimming; email is optional.
            if (mBinding.edtDob.text.trim().toString().length > 0
                && address!!.text.trim().toString().length > 0
                && mBinding.edtTob.text.trim().toString().length > 0
                && mBinding.edtFullname.text.trim().toString().length > 0
                && !gender.isNullOrEmpty()
            ) {

                // Email is checked only when one is typed; a blank field leaves email at the value
                // copied in by populateFields.
                if (mBinding.edtEmail.text.trim().toString().length > 0) {
                    if (!Patterns.EMAIL_ADDRESS.matcher(mBinding.edtEmail.text.trim())
                            .matches()
                    ) {
                        showMessage("Please enter valid email")
                        return@setOnClickListener
                    } else {
                        email = mBinding.edtEmail.text.trim().toString()
                    }
                }

                // dobTimestamp holds the stored birth date until a new one is picked; pobLatLng
                // is unset until a new place is picked. Without a new place the stored pob_tz is
                // reused, with no timezone lookup and no confirmation dialog.
                if (dobTimestamp == null || pobLatLng == null) {
                    submitProfile(signupData!!.pob_tz)

                } else {
                    // With an age of 12 the dialog shows the under-13 warning, and with 13 or more
                    // it shows the plain confirmation.
                    var message = "You seem to be less than 13 years of age. Please confirm your birth details before continuing. Would you like to continue?"
                    if (age >= 13) {
                        message = "Are you sure the birth details provided are correct?";
                    }
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("Lucky Numbers")
                    builder.setMessage(message)
                    builder.setPositiveButton("Ok") { dialogInterface, which ->
                        dialogInterface.dismiss()
                        loadingObservable.value = true
                        // Location is sent as "latitude,longitude" with dobTimestamp as the
                        // instant; the result comes back through the getTimezone observer, which
                        // calls submitProfile.
                        mViewModel.fetchTimezone(
                            pobLatLng!!.latitude.toString() + "," + pobLatLng!!.longitude.toString(),
                            dobTimestamp!!, resources.getString(R.string.map_key)
                        )
                    }
                    builder.setNegativeButton("Edit") { dialogInterface, which ->
                        dialogInterface.dismiss()
                        // Choosing Edit clears the loading indicator so the form can be changed
                        // and saved again.
                        loadingObservable.value = false
                    }
                    builder.create().show()
                }
            } else if (mBinding.edtDob.text.trim().toString().length == 0) {
                showMessage("Please enter date of birth")
            } else if (address!!.text.trim().toString().length == 0) {
                showMessage("Please enter place of birth")
            } else if (mBinding.edtTob.text.trim().toString().length == 0) {
                showMessage("Please enter time of birth")
            } else if (mBinding.edtFullname.text.trim().toString().length == 0) {
                showMessage("Please enter full name")
            } else if (gender.isNullOrEmpty()) {
                showMessage("Please select gender")

            }
        }
        // Both gender buttons set the selection state of all four views, so only one gender shows
        // as selected at a time.
        mBinding.layoutMale.setOnClickListener({
            mBinding.imageMale.setSelected(true)
            mBinding.imageFemale.setSelected(false)
            mBinding.textFemale.setSelected(false)
            mBinding.textMale.setSelected(true)
            gender = "male"
        })
        mBinding.layoutFemale.setOnClickListener({
            mBinding.imageMale.setSelected(false)
            mBinding.imageFemale.setSelected(true)
            mBinding.textFemale.setSelected(true)
            mBinding.textMale.setSelected(false)
            gender = "female"
        })
        mBinding.btnExit.setOnClickListener({
            showExitDialog(this)
        })

    }

    /**
     * Builds the update request, using a new place and new coordinates when present and the stored
     * ones from signupData otherwise.
     */
    private fun submitProfile(timezone: String?) {
        val signupRequest: SignupRequest = SignupRequest()
        signupRequest.pob_tz = timezone

        if (pob != null && pob!!.length != 0) {
            signupRequest.pob = pob

        } else {
            signupRequest.pob = signupData!!.pob

        }

        if (pobLatLng != null) {
            signupRequest.pob_lat = pobLatLng!!.latitude.toString()
            signupRequest.pob_lng = pobLatLng!!.longitude.toString()
        } else {
            signupRequest.pob_lng = signupData!!.pob_lng
            signupRequest.pob_lat = signupData!!.pob_lat
        }
        // Date, time and name are sent as typed, without trimming.
        signupRequest.dob = mBinding.edtDob.text.toString()
        signupRequest.tob = mBinding.edtTob.text.toString()
        signupRequest.fullname = mBinding.edtFullname.text.toString()
        signupRequest.email = email
        signupRequest.gender = gender
        // The updated profile comes back through the getProfileData observer.
        mViewModel.signup(signupRequest)
    }

    /**
     * Choosing Yes closes the screen without saving; No only dismisses the dialog.
     */
    fun showExitDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Edit Info")
        builder.setMessage("Do you want to exit?")
        builder.setPositiveButton("Yes") { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        builder.setNegativeButton("No") { dialog, _ ->
            dialog.dismiss()
        }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Returns null if called before initView has found the input.
     */
    fun getAddressField(): EditText? {
        return address
    }

    /**
     * monthOfYear is zero-based, so it is shifted by one before padding: month index 2 and day 5
     * give "-03-05".
     */
    override fun showDatePicker() {
        val calendar = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog.newInstance(
            { view, year, monthOfYear, dayOfMonth ->
                var mnth = (monthOfYear + 1).toString()
                var day = dayOfMonth.toString()
                if (mnth.length == 1) {
                    mnth = "0$mnth"
                }
                if (day.length == 1) {
                    day = "0$day"
                }
                // Only the date is set, so the instant keeps the current time of day.
                var selectedCalendar = Calendar.getInstance()
                selectedCalendar.set(year, monthOfYear, dayOfMonth);
                // Seconds since the epoch, as the time zone lookup reads them; this string is passed
                // unchanged to fetchTimezone as the timestamp.
                dobTimestamp = (selectedCalendar.timeInMillis / 1000).toString()
                // Full years: born in December 2012 and picked in January 2025 gives 12.
                age = AppUtils.getAge(calendar, year, monthOfYear, dayOfMonth)
                mBinding.edtDob.setText("$year-$mnth-$day")
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // Limits the picker to today, so no future birth date can be chosen.
        datePickerDialog.setMaxDate(calendar)
        datePickerDialog.show(supportFragmentManager, "Date Picker")
    }

    /**
     * Null emissions from either source are ignored.
     */
    fun observeViewModel() {
        mViewModel.getProfileData().observe(this, Observer { signupData ->
            signupData?.let {
                loadingObservable.value = false
                // Replaces the stored profile, so the next opening of this screen shows the
                // updated data.
                val profileData: String = Gson().toJson(signupData)
                PreferencesProvider.getAppPreferences().getPreferences().edit().putString(
                    "_profile_data",
                    profileData
                ).apply() // Save data to shared preference


                // clear the cached lucky numbers
                PreferencesProvider.getAppPreferences().getPreferences().edit().putString(
                    "today_lucky_number",
                    ""
                ).apply() // Save data to shared preference
                // All three cached lucky-number entries are overwritten with empty strings, not
                // removed.
                PreferencesProvider.getAppPreferences().getPreferences().edit().putString(
                    "tomorrow_lucky_number",
                    ""
                ).apply() // Save data to shared preference
                PreferencesProvider.getAppPreferences().getPreferences().edit().putString(
                    "yesterday_lucky_number",
                    ""
                ).apply() // Save data to shared preference

                ToastUtils.showToast(this, "Profile Updated successfully")
                finish()
            }
        })

        // This is reached only after Ok in the confirmation dialog, so a looked-up timezone always
        // goes into submitProfile.
        mViewModel.getTimezone().observe(this, Observer { timezone ->
            timezone?.let {
                submitProfile(it)
            }
        })
    }


}
