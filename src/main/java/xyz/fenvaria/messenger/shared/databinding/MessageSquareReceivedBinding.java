/*
 * Wraps an inflated message_square_received layout: a LinearLayout root with five required
 * children, contact, image, message as an EmojiableTextView, messageHolder and timestamp. Both
 * inflate overloads funnel into bind. bind resolves the children in a fixed order and throws on
 * the first one absent, so callers can use every public field without null checks.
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
import xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView;

public final class MessageSquareReceivedBinding implements ViewBinding {
    /**
     * Private typed root, returned as a LinearLayout by getRootView and as a plain View by
     * getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView contact;
    @NonNull
    public final ImageView image;
    @NonNull
    public final EmojiableTextView message;
    @NonNull
    public final LinearLayout messageHolder;
    @NonNull
    public final TextView timestamp;

    @NonNull
    public static MessageSquareReceivedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    /**
     * The inflate call always passes false for attaching, so the root is added with addView only
     * when attachToParent is true, before bind runs. In that case parent must not be null.
     */
    @NonNull
    public static MessageSquareReceivedBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_square_received, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    /**
     * Private, so instances come only from bind, after every child has been found.
     */
    private MessageSquareReceivedBinding(@NonNull LinearLayout rootView, @NonNull TextView contact,
            @NonNull ImageView image, @NonNull EmojiableTextView message,
            @NonNull LinearLayout messageHolder, @NonNull TextView timestamp) {
        this.rootView = rootView;
        this.contact = contact;
        this.image = image;
        this.message = message;
        this.messageHolder = messageHolder;
        this.timestamp = timestamp;
    }

    /**
     * Five lookups are chained in the order contact, image, message, message_holder, timestamp.
     * For example, with contact and image found but message null, id stays R.id.message and the
     * thrown message names it.
     */
    @NonNull
    public static MessageSquareReceivedBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be reported by name
        int id;
        id = R.id.contact;
        TextView contact = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (contact != null) {
            id = R.id.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image != null) {
                id = R.id.message;
                EmojiableTextView message = (EmojiableTextView) ViewBindings.findChildViewById(rootView, id);
                if (message != null) {
                    id = R.id.message_holder;
                    LinearLayout messageHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (messageHolder != null) {
                        id = R.id.timestamp;
                        TextView timestamp = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (timestamp != null) {
                            // Casting the root requires the layout's top view to be a
                            // LinearLayout; otherwise ClassCastException is thrown here.
                            return new MessageSquareReceivedBinding((LinearLayout) rootView,
                                    contact, image, message, messageHolder, timestamp);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
