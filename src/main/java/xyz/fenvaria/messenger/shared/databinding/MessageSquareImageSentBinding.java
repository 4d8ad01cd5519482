/*
 * Wraps an inflated message_square_image_sent layout: a LinearLayout root holding an image and a
 * timestamp, with messageHolder set to the root itself. Both inflate overloads end in bind. bind
 * returns a binding only when both children are found and otherwise throws, naming the missing
 * one.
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

public final class MessageSquareImageSentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView image;
    @NonNull
    public final LinearLayout messageHolder;
    @NonNull
    public final TextView timestamp;

    @NonNull
    public static MessageSquareImageSentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    /**
     * parent is given to the inflater only for layout params. The root joins parent through
     * addView and only when attachToParent is true, so a null parent is allowed only when it is
     * false.
     */
    @NonNull
    public static MessageSquareImageSentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_square_image_sent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    private MessageSquareImageSentBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView image, @NonNull LinearLayout messageHolder,
            @NonNull TextView timestamp) {
        this.rootView = rootView;
        this.image = image;
        this.messageHolder = messageHolder;
        this.timestamp = timestamp;
    }

    /**
     * Searches for image first, then timestamp. A null result skips straight to the exception, so
     * a binding is never built with a missing child.
     */
    @NonNull
    public static MessageSquareImageSentBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be reported by name
        int id;
        id = R.id.image;
        ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (image != null) {
            // No lookup is needed here, because messageHolder is the root cast to LinearLayout. id
            // keeps R.id.image until the timestamp lookup.
            LinearLayout messageHolder = (LinearLayout) rootView;
            id = R.id.timestamp;
            TextView timestamp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timestamp != null) {
                return new MessageSquareImageSentBinding((LinearLayout) rootView, image,
                        messageHolder, timestamp);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
