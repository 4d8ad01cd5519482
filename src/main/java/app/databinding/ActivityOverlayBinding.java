/*
 * Keeps the overlay layout's root LinearLayout and five child views (avatar, name, number, tags
 * and ad template) as fields. It builds them by inflating activity_overlay with no parent, or by
 * finding each child in an existing root, and fails with a NullPointerException naming the first
 * child that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.ads.nativetemplates.TemplateView;
import com.privatia.shield.R;

/** View binding of activity_overlay, the caller-id overlay (written from OverlayActivity and its ad handler). */
public final class ActivityOverlayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ActivityOverlayAvatar;

    @NonNull
    public final TextView overlayTextViewName;

    @NonNull
    public final TextView overlayTextViewNumber;

    @NonNull
    public final TextView overlayTags;

    @NonNull
    public final TemplateView adTemplate;

    private ActivityOverlayBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
            @NonNull TextView name, @NonNull TextView number, @NonNull TextView tags,
            @NonNull TemplateView adTemplate) {
        this.rootView = rootView;
        this.ActivityOverlayAvatar = avatar;
        this.overlayTextViewName = name;
        this.overlayTextViewNumber = number;
        this.overlayTags = tags;
        this.adTemplate = adTemplate;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the inflated view is not attached anywhere, and the root's
        // layout_ attributes get no parent params, so the caller must add the root itself.
        return bind(inflater.inflate(R.layout.activity_overlay, null, false));
    }

    @NonNull
    public static ActivityOverlayBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so that a failed lookup leaves it holding that
        // view's id. For example, if only the name view is missing, id is still
        // overlay_text_view_name when the exception is built.
        int id = R.id.ActivityOverlay_avatar;
        ImageView avatar = ViewBindings.findChildViewById(rootView, id);
        if (avatar != null) {
            id = R.id.overlay_text_view_name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name != null) {
                id = R.id.overlay_text_view_number;
                TextView number = ViewBindings.findChildViewById(rootView, id);
                if (number != null) {
                    id = R.id.overlay_tags;
                    TextView tags = ViewBindings.findChildViewById(rootView, id);
                    if (tags != null) {
                        id = R.id.ad_template;
                        TemplateView adTemplate = ViewBindings.findChildViewById(rootView, id);
                        if (adTemplate != null) {
                            // The cast requires the root to be a LinearLayout, or a
                            // ClassCastException is thrown.
                            return new ActivityOverlayBinding((LinearLayout) rootView, avatar, name, number, tags, adTemplate);
                        }
                    }
                }
            }
        }
        // This is reached only after a lookup returned null, and getResourceName turns the held id
        // into a readable resource name.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
