package com.ralberia.base.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

/**
 * Sets getLayoutId() as the content through data binding and hands the binding to initView. True
 * in loadingObservable shows the loading dialog, false hides it.
 */
public abstract class BaseActivity<B extends ViewDataBinding> extends AppCompatActivity {
    private final MutableLiveData<Boolean> loadingObservable = new MutableLiveData<>();

    public abstract int getLayoutId();

    public abstract void initView(ViewDataBinding viewDataBinding);

    public MutableLiveData<Boolean> getLoadingObservable() {
        return loadingObservable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        B viewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingObservable.observe(this, loadingDialog::showLoading);
        initView(viewDataBinding);
    }
}
