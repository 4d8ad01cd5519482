/*
 * Routes keyboard editor actions by kind. Kind 0 treats the target as a RequestEmailFragment,
 * submits its onboarding view model on Send and returns true only for Send. Any other kind passes
 * the target as a View to QuickSharePage's handler and returns that handler's result.
 */
package ralnetec.ui

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.fragments.OnboardingEmailActionViewModel
import com.privatia.shield.blocked.ui.email.RequestEmailFragment
import xyz.fenvaria.messenger.activity.share.QuickSharePage

class EditorActionDispatcher(
    val target: Any,
    val kind: Int
) : TextView.OnEditorActionListener {
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        when (kind) {
            0 -> {
                // If the target is not of the type its kind expects, this cast throws
                // ClassCastException on the first editor action.
                val fragment = target as RequestEmailFragment
                val requestFocus = actionId == EditorInfo.IME_ACTION_SEND
                if (requestFocus) {
                    (fragment.viewModel.value as OnboardingEmailActionViewModel).submit()
                }
                return requestFocus
            }

            else -> return QuickSharePage.handleEditorAction(
                target as View,
                v,
                actionId,
                event
            )
        }
    }
}
