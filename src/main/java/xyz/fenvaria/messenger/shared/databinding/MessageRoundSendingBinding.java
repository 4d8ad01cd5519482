/*
 * Inflates the message_round_sending layout and binds its root LinearLayout with four children: an
 * image, an emoji-capable message, a holder layout and a timestamp. The inflate overloads feed the
 * new tree into bind, which finds the children in that order. bind creates the binding only when
 * none is missing; otherwise it throws a NullPointerException naming the first missing id.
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
 * Every reference is final and non-null once constructed, because the private constructor is
 * reached only from bind after all checks pass.
 */
public final class MessageRoundSendingBinding implements ViewBinding {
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
    public static MessageRoundSendingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageRoundSendingBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters while attach stays false, so the inflated root is
        // what bind receives; addView attaches it afterward only on request.
        View root = inflater.inflate(R.layout.message_round_sending, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private MessageRoundSendingBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
            @NonNull EmojiableTextView message, @NonNull LinearLayout messageHolder,
            @NonNull TextView timestamp) {
        this.rootView = rootView;
        this.image = image;
        this.message = message;
        this.messageHolder = messageHolder;
        this.timestamp = timestamp;
    }

    @NonNull
    public static MessageRoundSendingBinding bind(@NonNull View rootView) {
        // The id of the view being looked up is kept so a missing view can be named in the error.
        int id;
        // Any null find breaks out here, leaving id as the id just searched, which is then
        // reported.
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
            // The holder is a distinct child with its own id, and it is checked like the other
            // views.
            LinearLayout messageHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (messageHolder == null) {
                break missingId;
            }
            id = R.id.timestamp;
            TextView timestamp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timestamp == null) {
                break missingId;
            }
            // At this point image, message, message_holder and timestamp were all found, and the
            // root is cast to LinearLayout for the stored root.
            return new MessageRoundSendingBinding((LinearLayout) rootView, image, message,
                    messageHolder, timestamp);
        }
        // Turns the failing int id into its resource name so the error text names the view rather
        // than printing a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
