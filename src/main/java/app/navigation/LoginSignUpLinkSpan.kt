/*
 * Clickable span on the login screen that sends the SignUp UI event when tapped.
 */
package app.navigation

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.privatia.shield.onboarding.ui.LoginFragment
import com.privatia.shield.onboarding.ui.LoginViewModel

internal class LoginSignUpLinkSpan(private val fragment: LoginFragment) : ClickableSpan() {
    override fun onClick(textView: View) {
        fragment.authViewModel.run {
            uiEvent.value = LoginViewModel.UiEvent.SignUp
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The default link color is kept and the underline is removed.
        ds.isUnderlineText = false
    }
}
