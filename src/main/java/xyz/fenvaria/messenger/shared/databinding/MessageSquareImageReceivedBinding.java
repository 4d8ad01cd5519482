/*
 * Wraps an inflated message_square_image_received layout with a LinearLayout root, a contact
 * TextView, an image and a timestamp. messageHolder is not a separate child but the root view
 * itself. inflate feeds the new root to bind, which checks the three children by id and throws,
 * naming the first one that is missing.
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

public final class MessageSquareImageReceivedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView contact;
    @NonNull
    public final ImageView image;
    @NonNull
    public final LinearLayout messageHolder;
    @NonNull
    public final TextView timestamp;

    @NonNull
    public static MessageSquareImageReceivedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    /**
     * The inflater never attaches the root. When attachToParent is true, addView adds it to
     * parent, which then must be non-null.
     */
    @NonNull
    public static MessageSquareImageReceivedBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_square_image_received, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    private MessageSquareImageReceivedBinding(@NonNull LinearLayout rootView,
            @NonNull TextView contact, @NonNull ImageView image, @NonNull LinearLayout messageHolder,
            @NonNull TextView timestamp) {
        this.rootView = rootView;
        this.contact = contact;
        this.image = image;
        this.messageHolder = messageHolder;
        this.timestamp = timestamp;
    }

    /**
     * Only contact, image and timestamp are searched for, in that order. The first missing one
     * stops the chain while id still holds its value.
     */
    @NonNull
    public static MessageSquareImageReceivedBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be reported by name
        int id;
        id = R.id.contact;
        TextView contact = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (contact != null) {
            id = R.id.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image != null) {
                // messageHolder is the root itself, so it needs no lookup and cannot be missing.
                // It also leaves id at R.id.image until the timestamp lookup.
                LinearLayout messageHolder = (LinearLayout) rootView;
                id = R.id.timestamp;
                TextView timestamp = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (timestamp != null) {
                    return new MessageSquareImageReceivedBinding((LinearLayout) rootView,
                            contact, image, messageHolder, timestamp);
                }
            }
        }
        // Reaching here means a lookup returned null, and id holds that view's resource, which
        // getResourceName turns into a full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
