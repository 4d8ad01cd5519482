/*
 * Inflates the message_round_received layout and binds five of its views: a contact text, an
 * image, an emoji-capable message, a holder layout and a timestamp. Both inflate overloads call
 * bind, which looks the views up in that order. bind builds the binding only if all five exist;
 * otherwise it throws a NullPointerException naming the first id not found.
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
 * A fully built binding always has five non-null child references plus the root, since bind
 * returns only after every lookup succeeds.
 */
public final class MessageRoundReceivedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A plain TextView, unlike the message field, which needs the emoji-capable type.
     */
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
    public static MessageRoundReceivedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageRoundReceivedBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached so that the returned view is this layout's root;
        // attaching to parent, when requested, is done by the addView call.
        View root = inflater.inflate(R.layout.message_round_received, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private MessageRoundReceivedBinding(@NonNull LinearLayout rootView, @NonNull TextView contact,
            @NonNull ImageView image, @NonNull EmojiableTextView message,
            @NonNull LinearLayout messageHolder, @NonNull TextView timestamp) {
        this.rootView = rootView;
        this.contact = contact;
        this.image = image;
        this.message = message;
        this.messageHolder = messageHolder;
        this.timestamp = timestamp;
    }

    @NonNull
    public static MessageRoundReceivedBinding bind(@NonNull View rootView) {
        // The id of the view being looked up is kept so a missing view can be named in the error.
        int id;
        // id is assigned before each search so that, when a find returns null, the break leaves
        // the failing id for the code after this block.
        missingId: {
            id = R.id.contact;
            TextView contact = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (contact == null) {
                break missingId;
            }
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
            // Here the holder is a child found by its own id, separate from the root, and it must
            // be a LinearLayout for the cast to succeed.
            LinearLayout messageHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (messageHolder == null) {
                break missingId;
            }
            id = R.id.timestamp;
            TextView timestamp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timestamp == null) {
                break missingId;
            }
            // Reached only after all five views were found, so the private constructor never
            // receives null.
            return new MessageRoundReceivedBinding((LinearLayout) rootView, contact, image, message, messageHolder, timestamp);
        }
        // Because the lookups stop at the first failure, a layout lacking both message and
        // timestamp reports only message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
