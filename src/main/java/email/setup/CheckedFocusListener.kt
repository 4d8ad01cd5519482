/*
 * Checking the box disables the username layout and, if that layout had focus, moves focus to the
 * nearest view above it. Unchecking the box enables the layout again and gives it focus.
 */
package email.setup

import android.view.View
import android.widget.CompoundButton
import com.privatia.shield.email.ui.EmailAccountSetupFragment

class CheckedFocusListener(private val fragment: EmailAccountSetupFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val b = fragment.binding
        b?.usernameLayout?.isEnabled = !isChecked

        val v: View? = when {
            isChecked && fragment.binding?.usernameLayout?.hasFocus() == true ->
                fragment.binding?.usernameLayout?.focusSearch(View.FOCUS_UP)

            !isChecked -> fragment.binding?.usernameLayout

            else -> return
        }

        v?.requestFocus()
    }
}
