/*
 * On each scroll change in the view tree, keeps the popup's arrow on the side facing its anchor.
 * When the window is shown above the anchor, the bottom arrow is shown and the top one hidden;
 * otherwise it is the reverse. Nothing changes if the anchor reference has been cleared, or if the
 * window is null or not showing.
 */
package app.ui.listeners

import android.view.View
import android.view.ViewTreeObserver
import app.fensatix.FensaTix

internal class PopupScrollListener(
    private val popupController: PopupController
) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        // Once PopupController has been flagged, later scroll events return at once.
        if (FensaTix.isCrashing(PopupController::class.java)) return
        try {
            val anchor = popupController.anchorViewRef.get()
            val popupWindow = popupController.popupWindow
            if (anchor != null && popupWindow != null && popupWindow.isShowing) {
                if (popupWindow.isAboveAnchor) {
                    popupController.contentView?.let {
                        // INVISIBLE rather than GONE keeps each arrow's layout space, so the
                        // content does not shift when the arrows swap.
                        it.topArrow.visibility = View.INVISIBLE
                        it.bottomArrow.visibility = View.VISIBLE
                    }
                } else {
                    popupController.contentView?.let {
                        it.topArrow.visibility = View.VISIBLE
                        it.bottomArrow.visibility = View.INVISIBLE
                    }
                }
            }
        } catch (e: Throwable) {
            FensaTix.handle(PopupController::class.java, e)
        }
    }
}
