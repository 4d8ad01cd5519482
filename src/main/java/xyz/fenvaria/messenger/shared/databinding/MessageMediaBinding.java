/*
 * Inflates the message_media layout and keeps typed references to seven of its child views, so
 * callers reach them as fields instead of by id. Both inflate overloads build the view tree and
 * pass it to bind. bind looks each child up in a fixed order and creates the holder only when
 * every lookup succeeds; otherwise it throws a NullPointerException naming the first id it could
 * not find.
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
 * Every field is final and set once by the private constructor, which only bind calls, so an
 * instance always holds non-null views from a single tree.
 */
public final class MessageMediaBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView clippedImage;

    @NonNull
    public final EmojiableTextView contact;

    @NonNull
    public final ImageView image;

    @NonNull
    public final EmojiableTextView message;

    @NonNull
    public final LinearLayout messageHolder;

    @NonNull
    public final TextView timestamp;

    @NonNull
    public final EmojiableTextView title;

    @NonNull
    public static MessageMediaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageMediaBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // False is passed for attach even when attachToParent is true, so parent only supplies
        // layout parameters and inflate returns the inflated view rather than the parent; the view
        // is added by hand below.
        View root = inflater.inflate(R.layout.message_media, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if a child is missing the exception is thrown
            // after root has already joined parent.
            parent.addView(root);
        }
        return bind(root);
    }

    private MessageMediaBinding(@NonNull LinearLayout rootView, @NonNull ImageView clippedImage,
            @NonNull EmojiableTextView contact, @NonNull ImageView image,
            @NonNull EmojiableTextView message, @NonNull LinearLayout messageHolder,
            @NonNull TextView timestamp, @NonNull EmojiableTextView title) {
        this.rootView = rootView;
        this.clippedImage = clippedImage;
        this.contact = contact;
        this.image = image;
        this.message = message;
        this.messageHolder = messageHolder;
        this.timestamp = timestamp;
        this.title = title;
    }

    @NonNull
    public static MessageMediaBinding bind(@NonNull View rootView) {
        // The id of the view being looked up is kept so a missing view can be named in the error.
        int id;
        // A failed lookup breaks out of this labeled block with id still holding the failing id;
        // only a full set of finds reaches the return inside it.
        missingId: {
            id = R.id.clipped_image;
            // Each cast assumes the view found under the id has this class; a view of another
            // class gives a ClassCastException instead of the missing-view message.
            ImageView clippedImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (clippedImage == null) {
                break missingId;
            }
            id = R.id.contact;
            EmojiableTextView contact = (EmojiableTextView) ViewBindings.findChildViewById(rootView, id);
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
            LinearLayout messageHolder = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (messageHolder == null) {
                break missingId;
            }
            id = R.id.timestamp;
            TextView timestamp = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (timestamp == null) {
                break missingId;
            }
            id = R.id.title;
            EmojiableTextView title = (EmojiableTextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            return new MessageMediaBinding((LinearLayout) rootView, clippedImage, contact, image, message, messageHolder, timestamp, title);
        }
        // Lookups run clipped_image, contact, image, message, message_holder, timestamp, title, so
        // when several views are missing only the earliest in that order is named; getResourceName
        // turns the int id into its package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
