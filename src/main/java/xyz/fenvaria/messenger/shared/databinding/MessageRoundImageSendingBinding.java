/*
 * Inflates the message_round_image_sending layout and binds an image and a timestamp found by id.
 * The root LinearLayout serves as both the root and the message holder. Both inflate overloads
 * route through bind, which throws a NullPointerException naming the missing id if either child is
 * absent.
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

public final class MessageRoundImageSendingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    /**
     * Same object as rootView; bind casts the root rather than searching for a separate holder
     * view.
     */
    @NonNull
    public final LinearLayout messageHolder;

    @NonNull
    public final TextView timestamp;

    @NonNull
    public static MessageRoundImageSendingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageRoundImageSendingBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value as the inflated view so bind sees the layout root;
        // attaching happens afterward through addView only when attachToParent is true.
        View root = inflater.inflate(R.layout.message_round_image_sending, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private MessageRoundImageSendingBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView image, @NonNull LinearLayout messageHolder,
            @NonNull TextView timestamp) {
        this.rootView = rootView;
        this.image = image;
        this.messageHolder = messageHolder;
        this.timestamp = timestamp;
    }

    @NonNull
    public static MessageRoundImageSendingBinding bind(@NonNull View rootView) {
        // The id of the view being looked up is kept so a missing view can be named in the error.
        int id;
        // Two lookups can fail here, image then timestamp, and either one breaks out with its own
        // id still in id.
        missingId: {
            id = R.id.image;
            ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            // The root doubles as the holder, so no lookup or null check is needed and id still
            // holds the image id.
            LinearLayout messageHolder = (LinearLayout) rootView;
            id = R.id.timestamp;
            TextView timestamp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timestamp == null) {
                break missingId;
            }
            return new MessageRoundImageSendingBinding((LinearLayout) rootView, image, messageHolder, timestamp);
        }
        // If the image is found but the timestamp is not, id holds the timestamp id at this point
        // and that name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
