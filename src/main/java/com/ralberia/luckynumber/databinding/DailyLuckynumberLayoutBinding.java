/*
 * Binding for the daily lucky number layout, exposing a days area with its day tabs and a signup
 * area with its button.
 */
package com.ralberia.luckynumber.databinding;

import android.view.View;
import android.widget.Button;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.tabs.TabLayout;
import com.ralberia.dailyluckynumber.R;

public class DailyLuckynumberLayoutBinding extends ViewDataBinding {
    public final View daysLayout;
    public final TabLayout dayTabs;
    public final View signupLayout;
    public final Button btnSignup;

    public DailyLuckynumberLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Fields are looked up once from root; an id missing from the inflated layout leaves that
        // field null.
        daysLayout = root.findViewById(R.id.days_layout);
        dayTabs = root.findViewById(R.id.day_tabs);
        signupLayout = root.findViewById(R.id.signup_layout);
        btnSignup = root.findViewById(R.id.btn_signup);
    }
}
