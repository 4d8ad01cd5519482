package xyz.fenvaria.messenger.fragment.message.attach

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

/** A screen's attachment button, written from the shared click listener that hands it the click. */
interface AttachmentInitializer {
    fun onAttachmentClick(view: View)

    /** The attachment panel, whose bottom margin the show/hide animation moves. */
    val attachLayout: View

    companion object {
        @JvmStatic fun onViewClicked(initializer: AttachmentInitializer, view: View) = initializer.onAttachmentClick(view)

        @JvmStatic fun onMarginAnimationUpdate(params: ViewGroup.MarginLayoutParams, initializer: AttachmentInitializer, animator: ValueAnimator) {
            params.bottomMargin = animator.animatedValue as Int
            initializer.attachLayout.layoutParams = params
        }
    }
}
