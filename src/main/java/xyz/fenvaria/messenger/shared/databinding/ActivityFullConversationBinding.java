/*
 * Binds activity_full_conversation.xml to a typed object whose only child reference is the
 * FrameLayout with id message_list_container. inflate builds the view tree and passes it to bind,
 * which looks that child up and either returns a binding holding the LinearLayout root and the
 * container or throws naming the missing id.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

/**
 * Holds the view references for views in activity_full_conversation.xml
 */
public final class ActivityFullConversationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout messageListContainer;

    @NonNull
    public static ActivityFullConversationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the root's XML layout params are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public View getRoot() {
        return this.getRootView();
    }

    @NonNull
    public static ActivityFullConversationBinding inflate(@NonNull LayoutInflater inflater,
                                                          ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout params are created for it; attaching
        // happens separately below, and parent must be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.activity_full_conversation, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public LinearLayout getRootView() {
        return this.rootView;
    }

    private ActivityFullConversationBinding(@NonNull LinearLayout rootView,
                                            @NonNull FrameLayout messageListContainer) {
        this.rootView = rootView;
        this.messageListContainer = messageListContainer;
    }

    @NonNull
    public static ActivityFullConversationBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.message_list_container;
            FrameLayout messageListContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (messageListContainer == null) {
                break missingId;
            }

            // The cast needs the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new ActivityFullConversationBinding((LinearLayout) rootView, messageListContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
