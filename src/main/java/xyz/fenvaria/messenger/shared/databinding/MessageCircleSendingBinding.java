/*
 * Binds the message_circle_sending layout, giving typed access to image, message, message_holder
 * and timestamp under a LinearLayout root. Construction is reachable only through bind, directly
 * or through either inflate overload, so every field has been checked as non-null.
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

public final class MessageCircleSendingBinding implements ViewBinding {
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

	@SuppressWarnings("ResourceType")
	@NonNull
	public static MessageCircleSendingBinding inflate(@NonNull LayoutInflater $$inflater) {
		return inflate($$inflater, null, false);
	}

	@SuppressWarnings("ResourceType")
	@NonNull
	@Override
	public View getRoot() {
		return getRootLayout();
	}

	@SuppressWarnings("ResourceType")
	@NonNull
	public static MessageCircleSendingBinding inflate(@NonNull LayoutInflater $$inflater, ViewGroup $$root,
			boolean $$attachToRoot) {
		// The view is inflated unattached so that the inflated root, not the parent, is returned
		// and handed to bind.
		View $$rootView = $$inflater.inflate(R.layout.message_circle_sending, $$root, false);
		// When the flag is true, the given root must not be null.
		if ($$attachToRoot) {
			$$root.addView($$rootView);
		}
		return bind($$rootView);
	}

	@SuppressWarnings("ResourceType")
	@NonNull
	public LinearLayout getRootLayout() {
		return rootView;
	}

	private MessageCircleSendingBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
			@NonNull EmojiableTextView message, @NonNull LinearLayout messageHolder,
			@NonNull TextView timestamp) {
		this.rootView = rootView;
		this.image = image;
		this.message = message;
		this.messageHolder = messageHolder;
		this.timestamp = timestamp;
	}

	@SuppressWarnings("ResourceType")
	@NonNull
	public static MessageCircleSendingBinding bind(@NonNull View $$rootView) {
		// The ID is updated before each of the four lookups, so the labeled break leaves it
		// pointing at the first view that was absent.
		int $$id = R.id.image;
		missingId: {
			ImageView image = (ImageView) ViewBindings.findChildViewById($$rootView, $$id);
			if (image == null) {
				break missingId;
			}
			$$id = R.id.message;
			// The view at this ID must really be an EmojiableTextView, or the cast fails with a
			// ClassCastException.
			EmojiableTextView message = (EmojiableTextView) ViewBindings.findChildViewById($$rootView, $$id);
			if (message == null) {
				break missingId;
			}
			$$id = R.id.message_holder;
			LinearLayout messageHolder = (LinearLayout) ViewBindings.findChildViewById($$rootView, $$id);
			if (messageHolder == null) {
				break missingId;
			}
			$$id = R.id.timestamp;
			TextView timestamp = (TextView) ViewBindings.findChildViewById($$rootView, $$id);
			if (timestamp == null) {
				break missingId;
			}
			// A root that is not a LinearLayout fails this cast.
			return new MessageCircleSendingBinding((LinearLayout) $$rootView, image, message, messageHolder, timestamp);
		}
		// Missing ID name.
		String $$missingId = $$rootView.getResources().getResourceName($$id);
		// For example, a missing message_holder yields the prefix followed by the resource name of
		// R.id.message_holder.
		throw new NullPointerException("Missing required view with ID: ".concat($$missingId));
	}
}
