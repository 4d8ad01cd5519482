/*
 * Inflates the message_round_image_sent layout and binds an image and a timestamp found by id,
 * with the root LinearLayout also serving as the message holder. Both inflate overloads lead to
 * bind, which throws a NullPointerException naming the first missing id, image before timestamp.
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

/**
 * Only bind can create instances, through the private constructor, so the three view fields and
 * the root are always set together.
 */
public final class MessageRoundImageSentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    /**
     * Refers to the root view, so it and getRoot return the same object.
     */
    @NonNull
    public final LinearLayout messageHolder;

    @NonNull
    public final TextView timestamp;

    @NonNull
    public static MessageRoundImageSentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageRoundImageSentBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching makes inflate return this layout's root, which bind
        // requires; the explicit addView joins the parent when requested.
        View root = inflater.inflate(R.layout.message_round_image_sent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private MessageRoundImageSentBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
            @NonNull LinearLayout messageHolder, @NonNull TextView timestamp) {
        this.rootView = rootView;
        this.image = image;
        this.messageHolder = messageHolder;
        this.timestamp = timestamp;
    }

    @NonNull
    public static MessageRoundImageSentBinding bind(@NonNull View rootView) {
        // The id of the view being looked up is kept so a missing view can be named in the error.
        int id;
        // Breaking out of this block skips the return and lands on the error path with the failing
        // id.
        missingId: {
            id = R.id.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            // No search is done for the holder: the root is cast and reused, and this cast is
            // repeated for the root argument below.
            LinearLayout messageHolder = (LinearLayout) rootView;
            id = R.id.timestamp;
            TextView timestamp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timestamp == null) {
                break missingId;
            }
            return new MessageRoundImageSentBinding((LinearLayout) rootView, image, messageHolder, timestamp);
        }
        // The int id is turned into its full resource name before building the message, so the
        // text names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
