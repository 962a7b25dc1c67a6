/*
 * Binding for yesterday's lucky number layout, with the same kinds of views as the tomorrow
 * binding under different field names: an ad view, like and dislike images, a share button, a date
 * text, four number texts and a progress bar.
 */
package com.ralberia.luckynumber.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.google.android.gms.ads.AdView;
import com.ralberia.dailyluckynumber.R;

public class YesterdaysLuckynumberFragmentBinding extends ViewDataBinding {
    /**
     * All fields are public and final, assigned once in the constructor; this class attaches no
     * view model or listener.
     */
    public final AdView adView;
    public final ImageView likeButton;
    public final ImageView dislikeButton;
    public final Button shareButton;
    public final TextView dateText;
    public final TextView luckyNumberText1;
    public final TextView luckyNumberText2;
    public final TextView luckyNumberText3;
    public final TextView luckyNumberText4;
    public final ProgressBar progressBar;

    public YesterdaysLuckynumberFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        adView = root.findViewById(R.id.adView);
        likeButton = root.findViewById(R.id.like_button);
        dislikeButton = root.findViewById(R.id.dislike_button);
        shareButton = root.findViewById(R.id.share_button);
        dateText = root.findViewById(R.id.date_text);
        // luckyNumberText1 to luckyNumberText4 match numberOne to numberFour in the tomorrow
        // binding and tvNumber1 to tvNumber4 in the today binding.
        luckyNumberText1 = root.findViewById(R.id.lucky_number_text1);
        luckyNumberText2 = root.findViewById(R.id.lucky_number_text2);
        luckyNumberText3 = root.findViewById(R.id.lucky_number_text3);
        luckyNumberText4 = root.findViewById(R.id.lucky_number_text4);
        progressBar = root.findViewById(R.id.progress_bar);
    }
}
