/*
 * Wraps an inflated message_square_sent layout: a LinearLayout root with four required children,
 * image, message as an EmojiableTextView, messageHolder and timestamp. Both inflate overloads end
 * in bind. bind looks up each child by id and builds an immutable binding, or throws when one is
 * missing.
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

public final class MessageSquareSentBinding implements ViewBinding {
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

    /**
     * Same as the three-argument inflate with a null parent and attachToParent false.
     */
    @NonNull
    public static MessageSquareSentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    /**
     * Attaching is done here with addView rather than by the inflater, so bind runs afterwards on
     * the attached root. attachToParent true with a null parent throws NullPointerException.
     */
    @NonNull
    public static MessageSquareSentBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_square_sent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    private MessageSquareSentBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
            @NonNull EmojiableTextView message, @NonNull LinearLayout messageHolder,
            @NonNull TextView timestamp) {
        this.rootView = rootView;
        this.image = image;
        this.message = message;
        this.messageHolder = messageHolder;
        this.timestamp = timestamp;
    }

    /**
     * The children are checked in a fixed order. With image, message and message_holder found but
     * timestamp null, id is R.id.timestamp when the exception is built.
     */
    @NonNull
    public static MessageSquareSentBinding bind(@NonNull View rootView) {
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
                        // The cast assumes the layout's root is a LinearLayout; another root type
                        // throws ClassCastException.
                        return new MessageSquareSentBinding((LinearLayout) rootView, image,
                                message, messageHolder, timestamp);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
