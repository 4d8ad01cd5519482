/*
 * Moves focus to the form's action view when the keyboard's Next action fires, and returns true
 * only then, so every other action keeps its default handling.
 */
package ralnetec.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.databinding.ActivityFormBindingBase

class FocusOnEditorAction(
    val binding: ActivityFormBindingBase
) : TextView.OnEditorActionListener {
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        val shouldHandle = actionId == EditorInfo.IME_ACTION_NEXT
        if (shouldHandle) {
            binding.actionView.requestFocus()
        }
        return shouldHandle
    }
}
