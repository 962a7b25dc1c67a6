/*
 * Binding for the splash layout; it holds no views and only stores the view model given to
 * setViewModel.
 */
package com.ralberia.luckynumber.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.luckynumber.LuckyNumberViewModel;

public class LayoutSplashBinding extends ViewDataBinding {
    private LuckyNumberViewModel viewModel;

    public LayoutSplashBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public LuckyNumberViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Sets up no listeners or observers; getViewModel returns null until this is called.
     */
    public void setViewModel(LuckyNumberViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
