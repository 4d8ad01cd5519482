/*
 * Wraps an inflated notification_view layout: a FrameLayout root holding a CircleImageView icon
 * and a TextView text. Both inflate overloads hand the root to bind. bind looks up icon, then
 * text, and builds the binding only when both exist, otherwise throwing with the missing view's
 * resource name.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.hdodenhof.circleimageview.CircleImageView;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class NotificationViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CircleImageView icon;
    @NonNull
    public final TextView text;

    @NonNull
    public static NotificationViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    /**
     * The inflater never attaches the root. When attachToParent is true, addView adds it to parent
     * before bind, so parent must be non-null in that case.
     */
    @NonNull
    public static NotificationViewBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.notification_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public FrameLayout getRootView() {
        return rootView;
    }

    private NotificationViewBinding(@NonNull FrameLayout rootView, @NonNull CircleImageView icon,
            @NonNull TextView text) {
        this.rootView = rootView;
        this.icon = icon;
        this.text = text;
    }

    /**
     * If icon is missing the exception names icon; if only text is missing, id has moved on to
     * R.id.text and text is named.
     */
    @NonNull
    public static NotificationViewBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be reported by name
        int id;
        id = R.id.icon;
        CircleImageView icon = (CircleImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = R.id.text;
            TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (text != null) {
                // Casting the root requires the layout's top view to be a FrameLayout; otherwise
                // ClassCastException is thrown.
                return new NotificationViewBinding((FrameLayout) rootView, icon, text);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
