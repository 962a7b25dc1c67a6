/*
 * Binding for the profile layout, which holds both a signup form and a profile display. The form
 * has editable fields, gender choices and a submit button; the display has text fields, gender
 * images, avatars and an edit button. setViewModel routes taps on the date and time of birth
 * fields and on the terms text to the view model, a LuckyNumberViewModel from app.profile rather
 * than the app.luckynumber one the splash binding uses.
 */
package com.ralberia.luckynumber.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.profile.LuckyNumberViewModel;
import com.ralberia.dailyluckynumber.R;

public class ProfileFragmentBinding extends ViewDataBinding {
    public final EditText edtDob;
    public final EditText edtTob;
    public final EditText edtFullname;
    public final EditText edtEmail;
    public final Button btnSubmit;
    public final Button btnEditProfile;
    public final LinearLayout layoutMale;
    public final LinearLayout layoutFemale;
    public final ImageView imgMale;
    public final ImageView imgFemale;
    public final TextView txtMale;
    public final TextView txtFemale;
    /**
     * layoutProfile and layoutSignup are the two containers; this binding never changes their
     * visibility.
     */
    public final LinearLayout layoutProfile;
    public final LinearLayout layoutSignup;
    public final TextView txtPob;
    public final TextView txtDob;
    public final TextView txtTob;
    public final TextView txtFullname;
    public final TextView txtEmail;
    public final ImageView profileImgMale;
    public final ImageView profileImgFemale;
    public final TextView profileTxtMale;
    public final TextView profileTxtFemale;
    public final ImageView femaleAvatar;
    public final ImageView maleAvatar;
    /**
     * Private, so the terms text is reachable only through the click listener that setViewModel
     * installs.
     */
    private final TextView txtTerms;
    private LuckyNumberViewModel viewModel;

    /**
     * Twenty-six views are looked up by id under root. An id absent from the inflated layout
     * leaves its field null and makes setViewModel throw for edtDob, edtTob or txtTerms.
     */
    public ProfileFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        edtDob = root.findViewById(R.id.edt_dob);
        edtTob = root.findViewById(R.id.edt_tob);
        edtFullname = root.findViewById(R.id.edt_fullname);
        edtEmail = root.findViewById(R.id.edt_email);
        btnSubmit = root.findViewById(R.id.btn_submit);
        btnEditProfile = root.findViewById(R.id.btn_edit_profile);
        layoutMale = root.findViewById(R.id.layout_male);
        layoutFemale = root.findViewById(R.id.layout_female);
        imgMale = root.findViewById(R.id.img_male);
        imgFemale = root.findViewById(R.id.img_female);
        txtMale = root.findViewById(R.id.txt_male);
        txtFemale = root.findViewById(R.id.txt_female);
        layoutProfile = root.findViewById(R.id.layout_profile);
        layoutSignup = root.findViewById(R.id.layout_signup);
        txtPob = root.findViewById(R.id.txt_pob);
        txtDob = root.findViewById(R.id.txt_dob);
        txtTob = root.findViewById(R.id.txt_tob);
        txtFullname = root.findViewById(R.id.txt_fullname);
        txtEmail = root.findViewById(R.id.txt_email);
        profileImgMale = root.findViewById(R.id.profile_img_male);
        profileImgFemale = root.findViewById(R.id.profile_img_female);
        profileTxtMale = root.findViewById(R.id.profile_txt_male);
        profileTxtFemale = root.findViewById(R.id.profile_txt_female);
        femaleAvatar = root.findViewById(R.id.female_avatar);
        maleAvatar = root.findViewById(R.id.male_avatar);
        txtTerms = root.findViewById(R.id.txt_terms);
    }

    public LuckyNumberViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Each listener calls the view model passed in here, and calling this again replaces all three
     * listeners. Until it is called, this binding sets no click handling on these views.
     */
    public void setViewModel(LuckyNumberViewModel viewModel) {
        this.viewModel = viewModel;
        edtDob.setOnClickListener(v -> viewModel.onDateOfBirthClicked());
        edtTob.setOnClickListener(v -> viewModel.onTimeOfBirthClicked());
        txtTerms.setOnClickListener(v -> viewModel.onTermsClicked());
    }
}
