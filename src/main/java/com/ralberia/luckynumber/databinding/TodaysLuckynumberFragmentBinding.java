/*
 * Binding for today's lucky number layout: an ad view, like and dislike images, a share button, a
 * date text, four number texts and a placeholder view, all found by id in the constructor.
 */
package com.ralberia.luckynumber.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.gms.ads.AdView;
import com.ralberia.dailyluckynumber.R;
import ui.dailyluckynumber.MainQuoteViewModel;

public class TodaysLuckynumberFragmentBinding extends ViewDataBinding {
    public final AdView adView;
    public final ImageView ivLike;
    public final ImageView ivDislike;
    public final Button btnShare;
    public final TextView tvDate;
    public final TextView tvNumber1;
    public final TextView tvNumber2;
    public final TextView tvNumber3;
    public final TextView tvNumber4;
    public final View placeholderView;
    /**
     * setModel only stores it and wires no views, unlike the view-model setters in the profile and
     * message bindings.
     */
    private MainQuoteViewModel model;

    public TodaysLuckynumberFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The ad view's id is camelCase adView, unlike the snake_case ids of the other views; the
        // tomorrow and yesterday bindings use the same id.
        adView = root.findViewById(R.id.adView);
        ivLike = root.findViewById(R.id.iv_like);
        ivDislike = root.findViewById(R.id.iv_dislike);
        btnShare = root.findViewById(R.id.btn_share);
        tvDate = root.findViewById(R.id.tv_date);
        // tvNumber1 to tvNumber4 are four separate fields rather than a list.
        tvNumber1 = root.findViewById(R.id.tv_number1);
        tvNumber2 = root.findViewById(R.id.tv_number2);
        tvNumber3 = root.findViewById(R.id.tv_number3);
        tvNumber4 = root.findViewById(R.id.tv_number4);
        placeholderView = root.findViewById(R.id.placeholder_view);
    }

    public MainQuoteViewModel getModel() {
        return model;
    }

    public void setModel(MainQuoteViewModel model) {
        this.model = model;
    }
}
