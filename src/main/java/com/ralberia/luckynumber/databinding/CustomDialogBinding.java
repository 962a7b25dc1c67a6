/*
 * Binding for the custom dialog layout; it exposes no view fields and only wraps the root view.
 */
package com.ralberia.luckynumber.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CustomDialogBinding extends ViewDataBinding {
    public CustomDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
