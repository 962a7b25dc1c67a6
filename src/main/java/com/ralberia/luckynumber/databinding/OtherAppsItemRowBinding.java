/*
 * Binding for one row of the other-apps list; it has no view fields and only wraps the row's root.
 */
package com.ralberia.luckynumber.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class OtherAppsItemRowBinding extends ViewDataBinding {
    public OtherAppsItemRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
