/*
 * Forwards a view click to one of two static handlers: variant 0 calls
 * EditScheduledMessageFragment, any other value calls AttachmentInitializer, with target cast to
 * that handler's type.
 */
package xyz.fenvaria.messenger.fragment.bottom_sheet;

import android.view.View;

import xyz.fenvaria.messenger.fragment.message.attach.AttachmentInitializer;

public final class DispatchingClickListener implements View.OnClickListener {
	// Selects which handler the click is forwarded to.
	public final int variant;
	public final Object target;

	/**
	 * target must match the type that variant selects, or onClick throws ClassCastException.
	 */
	public DispatchingClickListener(Object obj, int i) {
		this.variant = i;
		this.target = obj;
	}

	@Override
	public final void onClick(View view) {
		switch (this.variant) {
			case 0:
				EditScheduledMessageFragment.onViewClicked((EditScheduledMessageFragment) this.target, view);
				return;
			default:
				AttachmentInitializer.onViewClicked((AttachmentInitializer) this.target, view);
				return;
		}
	}
}
