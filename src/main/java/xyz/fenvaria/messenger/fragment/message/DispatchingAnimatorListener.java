/*
 * Forwards each ValueAnimator update to one of two static handlers chosen at construction: variant
 * 0 calls SmartReplyManager with the layout params, any other value calls AttachmentInitializer.
 */
package xyz.fenvaria.messenger.fragment.message;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import xyz.fenvaria.messenger.fragment.message.attach.AttachmentInitializer;

public final class DispatchingAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
	// Selects which handler the animation update is forwarded to.
	public final int variant;
	public final ViewGroup.LayoutParams params;
	public final Object target;

	public DispatchingAnimatorListener(ViewGroup.LayoutParams layoutParams, Object obj, int i) {
		this.variant = i;
		this.params = layoutParams;
		this.target = obj;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator valueAnimator) {
		switch (this.variant) {
			case 0:
				SmartReplyManager.onLayoutAnimationUpdate(this.params, (SmartReplyManager) this.target, valueAnimator);
				return;
			default:
				// This branch requires params to be MarginLayoutParams; otherwise the cast throws
				// ClassCastException.
				AttachmentInitializer.onMarginAnimationUpdate((ViewGroup.MarginLayoutParams) this.params, (AttachmentInitializer) this.target, valueAnimator);
				return;
		}
	}
}
