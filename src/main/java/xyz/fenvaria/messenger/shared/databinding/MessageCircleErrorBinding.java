/*
 * Binds the message_circle_error layout, holding its LinearLayout root and four child views:
 * image, message, message_holder and timestamp. Callers inflate through one of the two inflate
 * overloads, or pass an existing view to bind. Both paths perform the same ID lookups and produce
 * an immutable holder whose fields are never null.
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

public final class MessageCircleErrorBinding implements ViewBinding {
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
	public static MessageCircleErrorBinding inflate(@NonNull LayoutInflater $$inflater) {
		// Inflates without a parent and without attaching, then delegates to the three-argument
		// overload.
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
	public static MessageCircleErrorBinding inflate(@NonNull LayoutInflater $$inflater, ViewGroup $$root,
			boolean $$attachToRoot) {
		// Attachment is never left to the inflater, since it would then return the parent. That
		// would make the bind call below search the wrong view.
		View $$rootView = $$inflater.inflate(R.layout.message_circle_error, $$root, false);
		// When attachToRoot is true, root must be non-null or addView throws.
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

	private MessageCircleErrorBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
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
	public static MessageCircleErrorBinding bind(@NonNull View $$rootView) {
		// The lookups run in a fixed order: image, message, message_holder, then timestamp. Each
		// assigns its ID first, so the error path below reports exactly the view that was not
		// found.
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
			// Casting the root to LinearLayout assumes the layout's top element is one. Any other
			// root type throws a ClassCastException instead of the missing-view error.
			return new MessageCircleErrorBinding((LinearLayout) $$rootView, image, message, messageHolder, timestamp);
		}
		// Missing ID name.
		String $$missingId = $$rootView.getResources().getResourceName($$id);
		// The missing-view case surfaces as a NullPointerException whose text ends with the
		// resource name of the failed ID.
		throw new NullPointerException("Missing required view with ID: ".concat($$missingId));
	}
}
