/*
 * Binds the message_info layout to three children under a LinearLayout root: image, message and
 * timestamp. Unlike the message-circle bindings, message here is a plain TextView and there is no
 * message holder. Both inflate overloads funnel into bind, which checks the three IDs in order.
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

public final class MessageInfoBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageView image;

	@NonNull
	public final TextView message;

	@NonNull
	public final TextView timestamp;

	@SuppressWarnings("ResourceType")
	@NonNull
	public static MessageInfoBinding inflate(@NonNull LayoutInflater $$inflater) {
		// Inflates with no parent and no attachment.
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
	public static MessageInfoBinding inflate(@NonNull LayoutInflater $$inflater, ViewGroup $$root,
			boolean $$attachToRoot) {
		// The inflater never attaches, keeping its return value as the layout root for bind. The
		// parent, if given, supplies layout parameters, and attaching happens below.
		View $$rootView = $$inflater.inflate(R.layout.message_info, $$root, false);
		// Setting attachToRoot with a null root makes addView throw.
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

	private MessageInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
			@NonNull TextView message, @NonNull TextView timestamp) {
		this.rootView = rootView;
		this.image = image;
		this.message = message;
		this.timestamp = timestamp;
	}

	@SuppressWarnings("ResourceType")
	@NonNull
	public static MessageInfoBinding bind(@NonNull View $$rootView) {
		// image, message and timestamp are looked up in that order. The ID is stored before each
		// lookup, so the error names the first one missing.
		int $$id = R.id.image;
		missingId: {
			ImageView image = (ImageView) ViewBindings.findChildViewById($$rootView, $$id);
			if (image == null) {
				break missingId;
			}
			$$id = R.id.message;
			TextView message = (TextView) ViewBindings.findChildViewById($$rootView, $$id);
			if (message == null) {
				break missingId;
			}
			$$id = R.id.timestamp;
			TextView timestamp = (TextView) ViewBindings.findChildViewById($$rootView, $$id);
			if (timestamp == null) {
				break missingId;
			}
			// The root is cast to LinearLayout, so the layout's top view must be one.
			return new MessageInfoBinding((LinearLayout) $$rootView, image, message, timestamp);
		}
		// Missing ID name.
		String $$missingId = $$rootView.getResources().getResourceName($$id);
		// A missing timestamp, for example, produces the prefix followed by the timestamp ID's
		// resource name.
		throw new NullPointerException("Missing required view with ID: ".concat($$missingId));
	}
}
