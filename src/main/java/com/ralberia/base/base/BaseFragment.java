/*
 * A fragment base in which onCreateView creates the binding and keeps it in a field until
 * onViewCreated passes it to initView, so initView runs only after inflation. The loading dialog
 * is built again, and observed again, each time a view is created.
 */
package com.ralberia.base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

/**
 * Inflates getLayoutId() through data binding and hands the root view and its binding to initView
 * once the view exists. True in loadingObservable shows the loading dialog, false hides it.
 */
public abstract class BaseFragment<B extends ViewDataBinding> extends Fragment {
    /**
     * Set in onCreateView and replaced on each new inflation; it is not cleared when the view is
     * destroyed.
     */
    private B mViewDataBinding;
    private final MutableLiveData<Boolean> loadingObservable = new MutableLiveData<>();

    public abstract int getLayoutId();

    public abstract void initView(View rootView, ViewDataBinding viewDataBinding);

    public MutableLiveData<Boolean> getLoadingObservable() {
        return loadingObservable;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        mViewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return mViewDataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoadingDialog loadingDialog = new LoadingDialog(requireContext());
        // getViewLifecycleOwner removes the observer in onDestroyView. A value already held in
        // loadingObservable is delivered again to the observer of a recreated view.
        loadingObservable.observe(getViewLifecycleOwner(), loadingDialog::showLoading);
        initView(view, mViewDataBinding);
    }
}
