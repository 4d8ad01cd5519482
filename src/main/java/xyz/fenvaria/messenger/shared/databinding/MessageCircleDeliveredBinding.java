/*
 * Wraps the message_circle_delivered layout and keeps direct references to four named child views
 * and to its LinearLayout root. Both inflate overloads end in bind, which finds each child by ID
 * once, so callers read the public fields instead of searching the view tree again. The fields are
 * final and set only by the private constructor, so an instance exists only when every lookup
 * succeeded.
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

public final class MessageCircleDeliveredBinding implements ViewBinding {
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
	public static MessageCircleDeliveredBinding inflate(@NonNull LayoutInflater $$inflater) {
		// With no parent, the inflated root gets no layout parameters from one and stays detached.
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
	public static MessageCircleDeliveredBinding inflate(@NonNull LayoutInflater $$inflater, ViewGroup $$root,
			boolean $$attachToRoot) {
		// The inflater is always told not to attach, because attaching would make it return the
		// parent instead of the inflated view. A non-null root still supplies layout parameters,
		// and the view is added by hand below.
		View $$rootView = $$inflater.inflate(R.layout.message_circle_delivered, $$root, false);
		// Passing true with a null root fails on the addView call, so attaching needs a real
		// parent.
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

	private MessageCircleDeliveredBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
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
	public static MessageCircleDeliveredBinding bind(@NonNull View $$rootView) {
		// The ID variable is reassigned before each lookup, so when one fails and control leaves
		// the labeled block, it holds the first missing view in the order image, message,
		// message_holder, timestamp.
		int $$id = R.id.image;
		missingId: {
			ImageView image = (ImageView) ViewBindings.findChildViewById($$rootView, $$id);
			if (image == null) {
				break missingId;
			}
			$$id = R.id.message;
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
			// The root is cast to LinearLayout, so a layout whose top view is another type fails
			// here with a ClassCastException.
			return new MessageCircleDeliveredBinding((LinearLayout) $$rootView, image, message, messageHolder, timestamp);
		}
		// Missing ID name.
		String $$missingId = $$rootView.getResources().getResourceName($$id);
		// getResourceName gives the full name, such as package:id/timestamp when only the
		// timestamp view is absent, and that name is appended to the message.
		throw new NullPointerException("Missing required view with ID: ".concat($$missingId));
	}
}
