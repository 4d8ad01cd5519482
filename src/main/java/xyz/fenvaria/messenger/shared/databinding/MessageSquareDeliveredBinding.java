/*
 * Wraps an inflated message_square_delivered layout: a LinearLayout root plus four required
 * children, image, message (an EmojiableTextView), messageHolder and timestamp. Both inflate
 * overloads hand the new root to bind. bind looks the children up by id and either builds the
 * binding or throws. Callers then read the final public fields directly.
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

public final class MessageSquareDeliveredBinding implements ViewBinding {
    /**
     * Kept private as the typed root. getRootView returns it as a LinearLayout, and getRoot
     * returns the same object as a View.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView image;
    @NonNull
    public final EmojiableTextView message;
    @NonNull
    public final LinearLayout messageHolder;
    @NonNull
    public final TextView timestamp;

    @NonNull
    public static MessageSquareDeliveredBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    /**
     * The parent only supplies layout params, because the inflate call always passes false for
     * attaching. When attachToParent is true, addView adds the root before bind runs. A null
     * parent with attachToParent true throws NullPointerException from addView.
     */
    @NonNull
    public static MessageSquareDeliveredBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_square_delivered, parent, false);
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
     * Private, so every instance comes from bind after all four children were found.
     */
    private MessageSquareDeliveredBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
            @NonNull EmojiableTextView message, @NonNull LinearLayout messageHolder,
            @NonNull TextView timestamp) {
        this.rootView = rootView;
        this.image = image;
        this.message = message;
        this.messageHolder = messageHolder;
        this.timestamp = timestamp;
    }

    /**
     * Children are checked in the order image, message, message_holder, timestamp, and the first
     * null one ends the search. For example, a missing message leaves id at R.id.message.
     */
    @NonNull
    public static MessageSquareDeliveredBinding bind(@NonNull View rootView) {
        // id keeps the last looked-up view id so a missing view can be reported by name
        int id;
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
                        return new MessageSquareDeliveredBinding((LinearLayout) rootView, image,
                                message, messageHolder, timestamp);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
