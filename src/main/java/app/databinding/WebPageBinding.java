/*
 * View binding for a web page screen with a progress bar, a WebView and an included toolbar.
 * inflate builds it from the web_page layout by finding each view by id, and getRoot returns the
 * RelativeLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;

import com.privatia.shield.R;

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

    @NonNull
    public static WebPageBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached and added only when asked, so parent must be non-null if
        // attachToParent is true.
        View root = inflater.inflate(R.layout.web_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The layout root must be a RelativeLayout for the cast. The toolbar view is handed to
        // DataBindingUtil.bind so that it gets its own data binding.
        return new WebPageBinding((RelativeLayout) root, root.findViewById(R.id.progressBar),
                androidx.databinding.DataBindingUtil.<ToolbarBasicBinding>bind(root.findViewById(R.id.toolbar)), root.findViewById(R.id.webView));
    }
}
