/*
 * Animator listener that finishes a hide on scroller: whether the animation ends or is cancelled,
 * it sets field D to GONE and sets field E to null.
 */
package fastscroll.ui;

import static android.view.View.GONE;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.l4digital.fastscroll.FastScroller;

public final class HandleHideListener extends AnimatorListenerAdapter {
    public final FastScroller scroller;

    public HandleHideListener(FastScroller scroller) {
        super();
        this.scroller = scroller;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);

        // Android's cancel() calls onAnimationCancel and then onAnimationEnd, so these steps can
        // run twice; repeating them changes nothing.
        scroller.D.setVisibility(GONE);
        scroller.E = null;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        scroller.D.setVisibility(GONE);
        scroller.E = null;
    }
}
