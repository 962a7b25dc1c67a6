/*
 * Binding for tomorrow's lucky number layout, with an ad view, like and dislike images, a share
 * button, a date text, four number texts and a progress bar. It has no view model or listeners.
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

public class TomorrowsLuckynumberFragmentBinding extends ViewDataBinding {
    public final AdView adView;
    public final ImageView likeButton;
    public final ImageView dislikeButton;
    public final Button shareButton;
    public final TextView dateText;
    public final TextView numberOne;
    public final TextView numberTwo;
    public final TextView numberThree;
    public final TextView numberFour;
    public final ProgressBar progressBar;

    public TomorrowsLuckynumberFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Each field comes from findViewById on root once; an id missing from the layout leaves
        // that field null.
        adView = root.findViewById(R.id.adView);
        likeButton = root.findViewById(R.id.like_button);
        dislikeButton = root.findViewById(R.id.dislike_button);
        shareButton = root.findViewById(R.id.share_button);
        dateText = root.findViewById(R.id.date_text);
        // numberOne through numberFour are four separate fields, not a list.
        numberOne = root.findViewById(R.id.number_one);
        numberTwo = root.findViewById(R.id.number_two);
        numberThree = root.findViewById(R.id.number_three);
        numberFour = root.findViewById(R.id.number_four);
        progressBar = root.findViewById(R.id.progress_bar);
    }
}
