/*
 * Inflates the message_round_image_received layout and binds its root, a contact text, an image
 * and a timestamp. The holder field is the root LinearLayout itself rather than a child looked up
 * by id. Both inflate overloads call bind, which checks contact, image and timestamp in that
 * order. bind throws a NullPointerException naming the first missing id, or returns the filled
 * binding.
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

public final class MessageRoundImageReceivedBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A plain TextView here, found by the contact id.
     */
    @NonNull
    public final TextView contact;

    @NonNull
    public final ImageView image;

    /**
     * The same object as rootView, set in bind from the root cast, so changes to it affect the
     * whole inflated layout.
     */
    @NonNull
    public final LinearLayout messageHolder;

    @NonNull
    public final TextView timestamp;

    @NonNull
    public static MessageRoundImageReceivedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageRoundImageReceivedBinding inflate(@NonNull LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflated root, not the parent, is returned and bound; addView
        // below attaches it only when asked.
        View root = inflater.inflate(R.layout.message_round_image_received, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    private MessageRoundImageReceivedBinding(@NonNull LinearLayout rootView,
            @NonNull TextView contact, @NonNull ImageView image,
            @NonNull LinearLayout messageHolder, @NonNull TextView timestamp) {
        this.rootView = rootView;
        this.contact = contact;
        this.image = image;
        this.messageHolder = messageHolder;
        this.timestamp = timestamp;
    }

    @NonNull
    public static MessageRoundImageReceivedBinding bind(@NonNull View rootView) {
        // The id of the view being looked up is kept so a missing view can be named in the error.
        int id;
        // The labeled block exits early on the first failed find, keeping that view's id in id for
        // the error message.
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
            // The holder is the root itself, so id is left unchanged and this step cannot fail;
            // only contact, image and timestamp are searched.
            LinearLayout messageHolder = (LinearLayout) rootView;
            id = R.id.timestamp;
            TextView timestamp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timestamp == null) {
                break missingId;
            }
            return new MessageRoundImageReceivedBinding((LinearLayout) rootView, contact, image,
                    messageHolder, timestamp);
        }
        // Only three ids can reach here (contact, image, timestamp), since the holder is never
        // looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
