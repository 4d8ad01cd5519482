/*
 * Clickable span on the confirm-phone screen that sets the verification result to Loading when
 * tapped.
 */
package app.navigation

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.privatia.shield.onboarding.ui.ConfirmPhoneFragment
import com.privatia.shield.onboarding.ui.PhoneVerificationViewModel

internal class ConfirmPhoneTermsSpan(private val fragment: ConfirmPhoneFragment) : ClickableSpan() {
    override fun onClick(textView: View) {
        fragment.viewModel.result.value = PhoneVerificationViewModel.VerificationState.Loading
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The default link color is kept and the underline is dropped.
        ds.isUnderlineText = false
    }
}
