/*
 * Wraps an inflated message_square_sending layout: a LinearLayout root holding image, message as
 * an EmojiableTextView, messageHolder and timestamp. inflate creates the root and passes it to
 * bind. bind finds all four children by id or throws, naming the first one missing, so each
 * returned binding has all fields set.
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

public final class MessageSquareSendingBinding implements ViewBinding {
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
     * Delegates with a null parent and no attaching, so the caller must add the root to a
     * container itself.
     */
    @NonNull
    public static MessageSquareSendingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    /**
     * The inflater gets parent only for layout params and never attaches. addView attaches only
     * when attachToParent is true, which requires a non-null parent.
     */
    @NonNull
    public static MessageSquareSendingBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_square_sending, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    private MessageSquareSendingBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
            @NonNull EmojiableTextView message, @NonNull LinearLayout messageHolder,
            @NonNull TextView timestamp) {
        // The fields are final and are assigned once here from views that bind has already
        // checked.
        this.rootView = rootView;
        this.image = image;
        this.message = message;
        this.messageHolder = messageHolder;
        this.timestamp = timestamp;
    }

    /**
     * Lookups run image, message, message_holder, timestamp. The first null leaves id on that
     * child, so a missing timestamp is reported by the name of R.id.timestamp.
     */
    @NonNull
    public static MessageSquareSendingBinding bind(@NonNull View rootView) {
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
                        return new MessageSquareSendingBinding((LinearLayout) rootView, image,
                                message, messageHolder, timestamp);
                    }
                }
            }
        }
        // Only reached after a lookup failed. The NullPointerException here reports a missing view
        // in the layout, not a null argument.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
