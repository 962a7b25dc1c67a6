package com.ralberia.base.base;

import androidx.lifecycle.ViewModel;

import base.BaseRepository;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A screen's view model: holds its navigator and the requests it started, which are disposed when
 * the view model is cleared.
 */
public class BaseViewModel<N> extends ViewModel {
    private N mNavigator;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public N getNavigator() {
        return mNavigator;
    }

    public void setNavigator(N navigator) {
        mNavigator = navigator;
    }

    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }

    public String getErrorMessage(Throwable throwable) {
        return new BaseRepository().getErrorMessage(throwable);
    }

    @Override
    protected void onCleared() {
        mCompositeDisposable.clear();
        super.onCleared();
    }
}
