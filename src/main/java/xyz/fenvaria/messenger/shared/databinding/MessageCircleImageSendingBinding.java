/*
 * Binds the message_circle_image_sending layout to three fields: an image, a timestamp and a
 * message holder. The message holder is the LinearLayout root itself rather than a looked-up
 * child. Inflation goes through the inflate overloads into bind, and bind throws rather than
 * returning a partial binding.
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

public final class MessageCircleImageSendingBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final ImageView image;

	@NonNull
	public final LinearLayout messageHolder;

	@NonNull
	public final TextView timestamp;

	@SuppressWarnings("ResourceType")
	@NonNull
	public static MessageCircleImageSendingBinding inflate(@NonNull LayoutInflater $$inflater) {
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
	public static MessageCircleImageSendingBinding inflate(@NonNull LayoutInflater $$inflater, ViewGroup $$root,
			boolean $$attachToRoot) {
		// The layout is always inflated unattached, because an attached inflate returns the
		// parent. Attaching, if requested, is done by addView so bind still receives the inflated
		// root.
		View $$rootView = $$inflater.inflate(R.layout.message_circle_image_sending, $$root, false);
		// Requires a non-null root when the flag is true.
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

	private MessageCircleImageSendingBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
			@NonNull LinearLayout messageHolder, @NonNull TextView timestamp) {
		this.rootView = rootView;
		this.image = image;
		this.messageHolder = messageHolder;
		this.timestamp = timestamp;
	}

	@SuppressWarnings("ResourceType")
	@NonNull
	public static MessageCircleImageSendingBinding bind(@NonNull View $$rootView) {
		// Two lookups happen, image then timestamp. The current ID is kept so that a failure names
		// the view that was absent.
		int $$id = R.id.image;
		missingId: {
			ImageView image = (ImageView) ViewBindings.findChildViewById($$rootView, $$id);
			if (image == null) {
				break missingId;
			}
			// The root doubles as messageHolder. The cast throws a ClassCastException if the
			// layout's top view is not a LinearLayout.
			LinearLayout messageHolder = (LinearLayout) $$rootView;
			$$id = R.id.timestamp;
			TextView timestamp = (TextView) ViewBindings.findChildViewById($$rootView, $$id);
			if (timestamp == null) {
				break missingId;
			}
			return new MessageCircleImageSendingBinding((LinearLayout) $$rootView, image, messageHolder, timestamp);
		}
		// Missing ID name.
		String $$missingId = $$rootView.getResources().getResourceName($$id);
		// For instance, if image is present but timestamp is not, the message ends with the
		// timestamp ID's full resource name.
		throw new NullPointerException("Missing required view with ID: ".concat($$missingId));
	}
}
