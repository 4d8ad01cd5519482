/*
 * View binding that holds the views of a native ad card inside a ConstraintLayout: the icon, the
 * TemplateView and the headline, body and call-to-action texts. It does no binding work of its
 * own. The caller finds the views and passes them in, and getRoot returns the container.
 */
package app.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.ads.nativetemplates.TemplateView;

import androidx.viewbinding.ViewBinding;

public final class NativeAdBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TemplateView nativeAd;

    @NonNull
    public final ImageFilterView icon;

    @NonNull
    public final TextView body;

    @NonNull
    public final TextView callToAction;

    @NonNull
    public final TextView headline;

    /**
     * The parameter order is root, icon, nativeAd, headline, body, callToAction, unlike the field
     * order, so callers must follow this signature.
     */
    public NativeAdBinding(@NonNull ConstraintLayout rootView,
                           @NonNull ImageFilterView icon,
                           @NonNull TemplateView nativeAd,
                           @NonNull TextView headline, @NonNull TextView body,
                           @NonNull TextView callToAction) {
        this.rootView = rootView;
        this.icon = icon;
        this.nativeAd = nativeAd;
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
