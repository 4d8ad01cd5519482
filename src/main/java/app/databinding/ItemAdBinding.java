package app.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import com.google.android.ads.nativetemplates.TemplateView;

/**
 * Holds the views of item_ad (the list row of a native ad) and has no refresh logic. All four fields are assigned
 * once in the constructor.
 */
public final class ItemAdBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout root;
    @NonNull
    public final TemplateView adView;
    @NonNull
    public final FrameLayout bottomFrame;
    @NonNull
    public final FrameLayout contentFrame;

    public ItemAdBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentFrame, @NonNull TemplateView adView, @NonNull FrameLayout bottomFrame) {
        this.rootView = rootView;
        this.root = rootView;
        this.contentFrame = contentFrame;
        this.adView = adView;
        this.bottomFrame = bottomFrame;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
