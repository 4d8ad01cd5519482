package app.dialog

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.lifecycle.LiveData

/**
 * Whether the soft keyboard covers the activity's window (written from OnboardingEmailActionFragment):
 * open while the window's visible frame is less than 85% of its content height.
 */
class KeyboardVisibilityMonitor(activity: Activity) : LiveData<KeyboardVisibilityMonitor.KeyboardVisibilityState>() {
    enum class KeyboardVisibilityState { OPEN, CLOSED }

    private val root = activity.window.decorView
    private val listener = ViewTreeObserver.OnGlobalLayoutListener {
        val frame = Rect().also { root.getWindowVisibleDisplayFrame(it) }
        val state = if (root.height > 0 && frame.height() < root.height * 0.85) KeyboardVisibilityState.OPEN else KeyboardVisibilityState.CLOSED
        if (value != state) value = state
    }

    override fun onActive() = root.viewTreeObserver.addOnGlobalLayoutListener(listener)

    override fun onInactive() = root.viewTreeObserver.removeOnGlobalLayoutListener(listener)
}
