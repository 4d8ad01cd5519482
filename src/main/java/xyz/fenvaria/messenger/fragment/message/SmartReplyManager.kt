package xyz.fenvaria.messenger.fragment.message

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup

/** The message screen's smart replies, written from their listeners; [container] holds the suggestions. */
class SmartReplyManager(val container: View) {
    companion object {
        @JvmStatic fun onSmartReplyDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
        @JvmStatic fun dismissDialog(manager: SmartReplyManager, dialog: DialogInterface?, which: Int) = dialog?.dismiss()

        /** Each frame of the show/hide animation sets the container's height. */
        @JvmStatic fun onLayoutAnimationUpdate(params: ViewGroup.LayoutParams, manager: SmartReplyManager, animator: ValueAnimator) {
            params.height = animator.animatedValue as Int
            manager.container.layoutParams = params
        }
    }
}
