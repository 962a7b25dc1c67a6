/*
 * Binding for the privacy policy layout, exposing a title, a web view, a progress bar and a back
 * button, all found by id.
 */
package com.ralberia.luckynumber.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.ralberia.dailyluckynumber.R;

public class LayoutPrivacyPolicyBinding extends ViewDataBinding {
    public final TextView titleText;
    public final WebView webView;
    public final ProgressBar progressBar;
    public final Button backButton;

    public LayoutPrivacyPolicyBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        titleText = root.findViewById(R.id.title_text);
        // Only a reference is held; no settings or page loading are applied by this class.
        webView = root.findViewById(R.id.web_view);
        progressBar = root.findViewById(R.id.progress_bar);
        backButton = root.findViewById(R.id.back_button);
    }
}
