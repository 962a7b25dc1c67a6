/*
 * Binding for the edit-profile layout: it looks up the form fields, the gender choices and the
 * save and exit buttons once. setViewModel then wires the date and time fields to pickers through
 * the view model's navigator.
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
import com.ralberia.dailyluckynumber.R;
import viewmodel.EditProfileViewModel;

public class LayoutEditProfileBinding extends ViewDataBinding {
    public final EditText edtDob;
    public final EditText edtTob;
    public final EditText edtFullname;
    public final EditText edtEmail;
    public final Button btnSave;
    public final Button btnExit;
    public final LinearLayout layoutMale;
    public final LinearLayout layoutFemale;
    public final ImageView imageMale;
    public final ImageView imageFemale;
    public final TextView textMale;
    public final TextView textFemale;
    /**
     * Set only through setViewModel and null until then.
     */
    private EditProfileViewModel viewModel;

    /**
     * Each of the twelve views is found by id under root. A missing id leaves that field null, and
     * setViewModel would then fail on edtDob or edtTob.
     */
    public LayoutEditProfileBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        edtDob = root.findViewById(R.id.edt_dob);
        edtTob = root.findViewById(R.id.edt_tob);
        edtFullname = root.findViewById(R.id.edt_fullname);
        edtEmail = root.findViewById(R.id.edt_email);
        btnSave = root.findViewById(R.id.btn_save);
        btnExit = root.findViewById(R.id.btn_exit);
        layoutMale = root.findViewById(R.id.layout_male);
        layoutFemale = root.findViewById(R.id.layout_female);
        imageMale = root.findViewById(R.id.image_male);
        imageFemale = root.findViewById(R.id.image_female);
        textMale = root.findViewById(R.id.text_male);
        textFemale = root.findViewById(R.id.text_female);
    }

    public EditProfileViewModel getViewModel() {
        return viewModel;
    }

    /**
     * The listeners read getNavigator() when tapped, so the navigator must be set by then. Calling
     * this again replaces both listeners.
     */
    public void setViewModel(EditProfileViewModel viewModel) {
        this.viewModel = viewModel;
        edtDob.setOnClickListener(v -> viewModel.getNavigator().showDatePicker());
        edtTob.setOnClickListener(v -> viewModel.getNavigator().showTimePicker());
    }
}
