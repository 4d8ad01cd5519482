/*
 * Binds the message_circle_sent layout to image, message, message_holder and timestamp fields plus
 * its LinearLayout root. Inflation and binding follow one path: the inflate overloads inflate
 * unattached, optionally add the view to the parent, and call bind to resolve and check each
 * child.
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

public final class MessageCircleSentBinding implements ViewBinding {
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
	public static MessageCircleSentBinding inflate(@NonNull LayoutInflater $$inflater) {
		// No parent is given, so the new view is neither attached nor given layout parameters from
		// one.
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
	public static MessageCircleSentBinding inflate(@NonNull LayoutInflater $$inflater, ViewGroup $$root,
			boolean $$attachToRoot) {
		// Attachment is done separately because an attached inflate returns the parent. bind needs
		// the inflated layout root.
		View $$rootView = $$inflater.inflate(R.layout.message_circle_sent, $$root, false);
		// A null root with the flag set throws inside addView.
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

	private MessageCircleSentBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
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
	public static MessageCircleSentBinding bind(@NonNull View $$rootView) {
		// The lookup order is image, message, message_holder, timestamp. The recorded ID always
		// matches the lookup in progress, so the error reports the first absent view.
		int $$id = R.id.image;
		missingId: {
			ImageView image = (ImageView) ViewBindings.findChildViewById($$rootView, $$id);
			if (image == null) {
				break missingId;
			}
			$$id = R.id.message;
			// This lookup also requires the found view to be an EmojiableTextView, or the cast
			// throws.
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
			// The cast requires the inflated root to be a LinearLayout.
			return new MessageCircleSentBinding((LinearLayout) $$rootView, image, message, messageHolder, timestamp);
		}
		// Missing ID name.
		String $$missingId = $$rootView.getResources().getResourceName($$id);
		// The thrown message is the prefix plus the full resource name of the missing ID.
		throw new NullPointerException("Missing required view with ID: ".concat($$missingId));
	}
}
