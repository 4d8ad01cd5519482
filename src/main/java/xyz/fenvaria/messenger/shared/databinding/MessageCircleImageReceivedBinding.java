/*
 * Binds the message_circle_image_received layout, exposing a contact label, an image, a timestamp
 * and a message holder. Here messageHolder is not looked up: it is the LinearLayout root itself,
 * so rootView and messageHolder refer to the same object. The inflate overloads inflate the
 * layout, attach it by hand when asked, and pass it to bind, which checks the three child IDs.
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

public final class MessageCircleImageReceivedBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView contact;

	@NonNull
	public final ImageView image;

	@NonNull
	public final LinearLayout messageHolder;

	@NonNull
	public final TextView timestamp;

	@SuppressWarnings("ResourceType")
	@NonNull
	public static MessageCircleImageReceivedBinding inflate(@NonNull LayoutInflater $$inflater) {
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
	public static MessageCircleImageReceivedBinding inflate(@NonNull LayoutInflater $$inflater, ViewGroup $$root,
			boolean $$attachToRoot) {
		// Inflating with attach false keeps the returned view as the layout root, which bind
		// needs. A given parent still shapes the layout parameters.
		View $$rootView = $$inflater.inflate(R.layout.message_circle_image_received, $$root, false);
		// A true flag with a null parent throws when addView is called.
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

	private MessageCircleImageReceivedBinding(@NonNull LinearLayout rootView, @NonNull TextView contact,
			@NonNull ImageView image, @NonNull LinearLayout messageHolder, @NonNull TextView timestamp) {
		this.rootView = rootView;
		this.contact = contact;
		this.image = image;
		this.messageHolder = messageHolder;
		this.timestamp = timestamp;
	}

	@SuppressWarnings("ResourceType")
	@NonNull
	public static MessageCircleImageReceivedBinding bind(@NonNull View $$rootView) {
		// Only contact, image and timestamp are searched, in that order. The ID variable tracks
		// the current lookup, so a failure reports that view's name.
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
			// The holder is the root, cast directly. A root that is not a LinearLayout throws a
			// ClassCastException here, before the timestamp lookup.
			LinearLayout messageHolder = (LinearLayout) $$rootView;
			$$id = R.id.timestamp;
			TextView timestamp = (TextView) ViewBindings.findChildViewById($$rootView, $$id);
			if (timestamp == null) {
				break missingId;
			}
			return new MessageCircleImageReceivedBinding((LinearLayout) $$rootView, contact, image, messageHolder,
					timestamp);
		}
		// Missing ID name.
		String $$missingId = $$rootView.getResources().getResourceName($$id);
		// The resource name of the last assigned ID, for example the timestamp ID when only that
		// view is absent, is appended to the exception text.
		throw new NullPointerException("Missing required view with ID: ".concat($$missingId));
	}
}
