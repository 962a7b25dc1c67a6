/*
 * A non-cancelable dialog showing the custom_dialog layout, switched on and off by a Boolean from
 * LiveData.
 */
package com.ralberia.base.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.ralberia.dailyluckynumber.R;

/** The loading dialog both base screens show while their loadingObservable holds true. */
class LoadingDialog extends Dialog {
    LoadingDialog(Context context) {
        super(context);
        // Back presses and outside touches cannot close it; only a false or null value dismisses
        // it.
        setCancelable(false);
        setContentView(DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.custom_dialog, null, false).getRoot());
    }

    void showLoading(Boolean loading) {
        // Boolean.TRUE.equals treats null as false, so a null value dismisses the dialog.
        if (Boolean.TRUE.equals(loading)) {
            show();
        } else {
            dismiss();
        }
    }
}
