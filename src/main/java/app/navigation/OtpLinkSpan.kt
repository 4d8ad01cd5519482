/*
 * Clickable span on the OTP screen that sets the sign-in onboarding state to Dismiss when tapped.
 */
package app.navigation

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.privatia.shield.onboarding.ui.OtpFragment
import com.privatia.shield.onboarding.ui.SignInOnboardingViewModel

internal class OtpLinkSpan(private val fragment: OtpFragment) : ClickableSpan() {
    override fun onClick(textView: View) {
        fragment.viewModel.run {
            state.value = SignInOnboardingViewModel.State.Dismiss
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The default link color is kept and the underline is removed.
        ds.isUnderlineText = false
    }
}
