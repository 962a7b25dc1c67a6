/*
 * Binding for the main activity layout, holding its bottom navigation bar and home button, found
 * by id.
 */
package com.ralberia.luckynumber.databinding;

import android.view.View;
import android.widget.Button;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralberia.dailyluckynumber.R;

public class ActivityMainBinding extends ViewDataBinding {
    public final BottomNavigationView bottomNavigation;
    public final Button homeButton;

    public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById gives null if the layout lacks the id, so these final fields can still be
        // null.
        bottomNavigation = root.findViewById(R.id.bottom_navigation);
        homeButton = root.findViewById(R.id.home_button);
    }
}
