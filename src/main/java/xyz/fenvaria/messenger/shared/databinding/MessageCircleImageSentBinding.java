/*
 * Binds the message_circle_image_sent layout: its LinearLayout root, which also serves as
 * messageHolder, plus image and timestamp children. Either inflate overload leads to bind, and
 * bind yields a binding only when both children exist.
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

public final class MessageCircleImageSentBinding implements ViewBinding {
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
	public static MessageCircleImageSentBinding inflate(@NonNull LayoutInflater $$inflater) {
		// A convenience overload: no parent, no attachment.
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
	public static MessageCircleImageSentBinding inflate(@NonNull LayoutInflater $$inflater, ViewGroup $$root,
			boolean $$attachToRoot) {
		// The false flag here keeps the inflater's return value as the inflated view. The parent
		// is used only for layout parameters, and the view is attached afterward if requested.
		View $$rootView = $$inflater.inflate(R.layout.message_circle_image_sent, $$root, false);
		// A null root with attachToRoot set to true throws on addView.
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

	private MessageCircleImageSentBinding(@NonNull LinearLayout rootView, @NonNull ImageView image,
			@NonNull LinearLayout messageHolder, @NonNull TextView timestamp) {
		this.rootView = rootView;
		this.image = image;
		this.messageHolder = messageHolder;
		this.timestamp = timestamp;
	}

	@SuppressWarnings("ResourceType")
	@NonNull
	public static MessageCircleImageSentBinding bind(@NonNull View $$rootView) {
		// image is searched before timestamp. Each search first records its ID so the error path
		// can name the failing view.
		int $$id = R.id.image;
		missingId: {
			ImageView image = (ImageView) ViewBindings.findChildViewById($$rootView, $$id);
			if (image == null) {
				break missingId;
			}
			// No search is made for the holder: the root is reused and cast, and a
			// non-LinearLayout root throws a ClassCastException.
			LinearLayout messageHolder = (LinearLayout) $$rootView;
			$$id = R.id.timestamp;
			TextView timestamp = (TextView) ViewBindings.findChildViewById($$rootView, $$id);
			if (timestamp == null) {
				break missingId;
			}
			return new MessageCircleImageSentBinding((LinearLayout) $$rootView, image, messageHolder, timestamp);
		}
		// Missing ID name.
		String $$missingId = $$rootView.getResources().getResourceName($$id);
		// The message combines the fixed prefix with the resource name from getResourceName for
		// the recorded ID.
		throw new NullPointerException("Missing required view with ID: ".concat($$missingId));
	}
}
