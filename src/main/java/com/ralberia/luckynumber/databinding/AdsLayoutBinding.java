/*
 * Binding for the ads layout with no view fields; it only wraps the root view.
 */
package com.ralberia.luckynumber.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class AdsLayoutBinding extends ViewDataBinding {
    public AdsLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
