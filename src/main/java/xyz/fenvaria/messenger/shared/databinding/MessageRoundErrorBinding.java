/*
 * Inflates the message_round_error layout and exposes its root LinearLayout with four children
 * found by id: image, message, message_holder and timestamp. Both inflate overloads end in bind.
 * bind checks the children in that order and returns a binding only when none is missing;
 * otherwise it throws a NullPointerException that names the first missing id.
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

/**
 * Holds only final references, so a binding reflects the tree it was bound to and cannot be
 * pointed at other views later.
 */
public final class MessageRoundErrorBinding implements ViewBinding {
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
    public static MessageRoundErrorBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attach, so the root's layout parameters from XML are not
        // resolved against any container.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageRoundErrorBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout parameters; attaching is left to the addView call
        // so that the inflated view, not the parent, goes to bind.
        View root = inflater.inflate(R.layout.message_round_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private MessageRoundErrorBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
            @NonNull EmojiableTextView message, @NonNull LinearLayout messageHolder,
            @NonNull TextView timestamp) {
        this.rootView = rootView;
        this.image = image;
        this.message = message;
        this.messageHolder = messageHolder;
        this.timestamp = timestamp;
    }

    @NonNull
    public static MessageRoundErrorBinding bind(@NonNull View rootView) {
        // The id of the view being looked up is kept so a missing view can be named in the error.
        int id;
        // Each null result breaks here with id left at the view just searched for, which the code
        // after the block reports.
        missingId: {
            id = R.id.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            id = R.id.message;
            EmojiableTextView message = (EmojiableTextView) ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }
            id = R.id.message_holder;
            LinearLayout messageHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (messageHolder == null) {
                break missingId;
            }
            id = R.id.timestamp;
            TextView timestamp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timestamp == null) {
                break missingId;
            }
            // All four lookups succeeded by this point, so every argument handed to the
            // constructor is non-null.
            return new MessageRoundErrorBinding((LinearLayout) rootView, image, message,
                    messageHolder, timestamp);
        }
        // With image and message both missing, for example, id still holds the image id, because
        // the first break stops the search.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
