/*
 * Sends the keyboard's send action from a text field to the submit logic of the onboarding screen
 * that owns it. The caller passes the owning fragment together with a type code, and that code
 * decides which fragment class the fragment is cast to. A mismatched pair throws
 * ClassCastException on the first editor action.
 */
package app.navigation

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.fragments.OnboardingEmailActionFragment
import com.privatia.shield.onboarding.ui.LoginFragment

class FragmentEditorActionListener(
    private val fragment: Fragment,
    private val type: Int
) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView?, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // type 0 is the login screen, any other type the email screen
        return when(type) {
            0 -> {
                val instance = fragment as LoginFragment
               // Returning true consumes the send action even when the button is disabled, so the
               // keyboard does no default handling. Any other action returns false and is left to
               // the system.
               if (actionId == EditorInfo.IME_ACTION_SEND) {
                   // Clicking the button reuses its own click handling and enablement rules.
                   // binding!! throws if the view binding is null.
                   if (instance.binding!!.submitButton.isEnabled) {
                       instance.binding!!.submitButton.performClick()
                   }
                   true
               } else {
                   false
               }
            }
            else -> {
                val instance = fragment as OnboardingEmailActionFragment
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    instance.viewModel.submit()
                    true
                } else false
            }
        }
    }
}
