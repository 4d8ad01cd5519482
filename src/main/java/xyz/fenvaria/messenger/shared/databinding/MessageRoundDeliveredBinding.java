/*
 * Inflates the message_round_delivered layout and holds its root plus four child views: an image,
 * an emoji-capable message text, a holder layout and a timestamp. Either inflate overload hands
 * the new tree to bind, which finds the four views by id and builds the holder only if all are
 * present. If any is absent, bind throws instead of returning a partly filled binding.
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
 * Instances come only from bind through the private constructor, so every public field is non-null
 * and fixed for the life of the object.
 */
public final class MessageRoundDeliveredBinding implements ViewBinding {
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
    public static MessageRoundDeliveredBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageRoundDeliveredBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false keeps root pointing at the layout's own root; when
        // attachToParent is true, the parent is joined by the explicit addView below instead.
        View root = inflater.inflate(R.layout.message_round_delivered, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private MessageRoundDeliveredBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
            @NonNull EmojiableTextView message, @NonNull LinearLayout messageHolder,
            @NonNull TextView timestamp) {
        this.rootView = rootView;
        this.image = image;
        this.message = message;
        this.messageHolder = messageHolder;
        this.timestamp = timestamp;
    }

    @NonNull
    public static MessageRoundDeliveredBinding bind(@NonNull View rootView) {
        // The id of the view being looked up is kept so a missing view can be named in the error.
        int id;
        // id is updated before every lookup, so when a break leaves this block it names the view
        // that was not found.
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
            // Reached only when image, message, message_holder and timestamp were all found; the
            // root itself is cast to LinearLayout here, not looked up.
            return new MessageRoundDeliveredBinding((LinearLayout) rootView, image, message,
                    messageHolder, timestamp);
        }
        // Resolves the failing int id to its resource name so that the exception text reads as the
        // layout id rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
