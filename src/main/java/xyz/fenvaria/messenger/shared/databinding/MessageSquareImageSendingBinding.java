/*
 * Wraps an inflated message_square_image_sending layout: a LinearLayout root, an image and a
 * timestamp, with messageHolder pointing at the root itself. inflate passes the root to bind,
 * which requires both children and throws otherwise. Any returned binding therefore has all fields
 * non-null.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class MessageSquareImageSendingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView image;
    @NonNull
    public final LinearLayout messageHolder;
    @NonNull
    public final TextView timestamp;

    @NonNull
    public static MessageSquareImageSendingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    /**
     * Inflates against parent without attaching, then calls addView only if asked, so bind sees
     * the same root either way. attachToParent true with a null parent throws
     * NullPointerException.
     */
    @NonNull
    public static MessageSquareImageSendingBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_square_image_sending, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    private MessageSquareImageSendingBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView image, @NonNull LinearLayout messageHolder,
            @NonNull TextView timestamp) {
        this.rootView = rootView;
        this.image = image;
        this.messageHolder = messageHolder;
        this.timestamp = timestamp;
    }

    /**
     * Two lookups are made, image then timestamp. If image is missing the exception names image,
     * and if only timestamp is missing it names timestamp.
     */
    @NonNull
    public static MessageSquareImageSendingBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be reported by name
        int id;
        id = R.id.image;
        ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (image != null) {
            // The root doubles as messageHolder, so getRootView and messageHolder return the same
            // LinearLayout object.
            LinearLayout messageHolder = (LinearLayout) rootView;
            id = R.id.timestamp;
            TextView timestamp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timestamp != null) {
                return new MessageSquareImageSendingBinding((LinearLayout) rootView, image,
                        messageHolder, timestamp);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
