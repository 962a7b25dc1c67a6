/*
 * Binding for the what-to-ask pop-up, exposing its category tabs and its list view of questions,
 * both found by id in the constructor.
 */
package com.ralberia.luckynumber.databinding;

import android.view.View;
import android.widget.ListView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.tabs.TabLayout;
import com.ralberia.dailyluckynumber.R;

public class WhatToAskPopUpBinding extends ViewDataBinding {
    public final TabLayout categoryTabs;
    public final ListView questionList;

    public WhatToAskPopUpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // This class does not link the tabs to the list.
        categoryTabs = root.findViewById(R.id.category_tabs);
        questionList = root.findViewById(R.id.question_list);
    }
}
