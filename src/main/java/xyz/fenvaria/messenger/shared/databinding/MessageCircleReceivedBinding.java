/*
 * Binds the message_circle_received layout, the widest binding here, with five child views:
 * contact, image, message, message_holder and timestamp. The child views sit under a LinearLayout
 * root. Inflate calls route through bind, which checks all five IDs in sequence and builds the
 * holder only if every one resolves. The message field uses the project's emoji-capable text view
 * type, so the layout must declare that class for the cast to hold.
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

public final class MessageCircleReceivedBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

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

	@SuppressWarnings("ResourceType")
	@NonNull
	public static MessageCircleReceivedBinding inflate(@NonNull LayoutInflater $$inflater) {
		// Inflates detached, with no parent supplying layout parameters.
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
	public static MessageCircleReceivedBinding inflate(@NonNull LayoutInflater $$inflater, ViewGroup $$root,
			boolean $$attachToRoot) {
		// The inflater is never asked to attach, since it would then return the parent, not the
		// new layout root that bind expects.
		View $$rootView = $$inflater.inflate(R.layout.message_circle_received, $$root, false);
		// attachToRoot true needs a non-null root, or addView throws.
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

	private MessageCircleReceivedBinding(@NonNull LinearLayout rootView, @NonNull TextView contact,
			@NonNull ImageView image, @NonNull EmojiableTextView message,
			@NonNull LinearLayout messageHolder, @NonNull TextView timestamp) {
		this.rootView = rootView;
		this.contact = contact;
		this.image = image;
		this.message = message;
		this.messageHolder = messageHolder;
		this.timestamp = timestamp;
	}

	@SuppressWarnings("ResourceType")
	@NonNull
	public static MessageCircleReceivedBinding bind(@NonNull View $$rootView) {
		// Five lookups in the order contact, image, message, message_holder, timestamp. Each
		// records its ID first, so if contact and image exist but message does not, the error
		// names message.
		int $$id = R.id.contact;
		missingId: {
			TextView contact = (TextView) ViewBindings.findChildViewById($$rootView, $$id);
			if (contact == null) {
				break missingId;
			}
			$$id = R.id.image;
			ImageView image = (ImageView) ViewBindings.findChildViewById($$rootView, $$id);
			if (image == null) {
				break missingId;
			}
			$$id = R.id.message;
			// The cast assumes the view with this ID is an EmojiableTextView. A plain TextView
			// there would throw a ClassCastException rather than the missing-view error.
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
			// The root must be a LinearLayout, or the cast throws.
			return new MessageCircleReceivedBinding((LinearLayout) $$rootView, contact, image, message, messageHolder,
					timestamp);
		}
		// Missing ID name.
		String $$missingId = $$rootView.getResources().getResourceName($$id);
		// The exception text is the prefix followed by the full resource name of the first ID that
		// was not found.
		throw new NullPointerException("Missing required view with ID: ".concat($$missingId));
	}
}
