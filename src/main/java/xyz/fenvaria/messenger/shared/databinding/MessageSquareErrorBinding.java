/*
 * Wraps an inflated message_square_error layout, whose LinearLayout root must hold four children:
 * image, message as an EmojiableTextView, messageHolder and timestamp. inflate creates the root
 * and passes it to bind. bind resolves each child by id and throws if one is absent, so a returned
 * binding always has every field set.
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

public final class MessageSquareErrorBinding implements ViewBinding {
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
     * Inflates with a null parent, so the root is created detached and without layout params from
     * a container.
     */
    @NonNull
    public static MessageSquareErrorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public View getRoot() {
        return getRootView();
    }

    /**
     * Attaching is done by addView rather than by the inflater, so when it is requested, bind runs
     * on a root that already sits in parent. parent may be null only when attachToParent is false.
     */
    @NonNull
    public static MessageSquareErrorBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.message_square_error, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    private MessageSquareErrorBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
            @NonNull EmojiableTextView message, @NonNull LinearLayout messageHolder,
            @NonNull TextView timestamp) {
        this.rootView = rootView;
        this.image = image;
        this.message = message;
        this.messageHolder = messageHolder;
        this.timestamp = timestamp;
    }

    /**
     * Each lookup sets id before searching, so when a child is missing, the exception below names
     * exactly that child. With image and message present but message_holder absent, the message
     * names message_holder.
     */
    @NonNull
    public static MessageSquareErrorBinding bind(@NonNull View rootView) {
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
                        // The cast assumes the layout's top view is a LinearLayout; any other type
                        // throws ClassCastException here.
                        return new MessageSquareErrorBinding((LinearLayout) rootView, image, message, messageHolder, timestamp);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
