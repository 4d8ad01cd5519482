package app.databinding;

import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

/**
 * Web page screen with a progress bar, a web view and the basic toolbar as a nested binding.
 */
public final class WebPageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;



    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ToolbarBasicBinding toolbar;

    @NonNull
    public final WebView webView;

    public WebPageBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressBar,
                          @NonNull ToolbarBasicBinding toolbar, @NonNull WebView webView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
