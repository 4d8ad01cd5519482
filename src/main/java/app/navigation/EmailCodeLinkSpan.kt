/*
 * Clickable span on the email-code screen that sends the Unverified navigation event when tapped.
 */
package app.navigation

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.privatia.shield.onboarding.ui.EmailCodeFragment
import com.privatia.shield.onboarding.ui.EmailCodeViewModel

internal class EmailCodeLinkSpan(private val fragment: EmailCodeFragment) : ClickableSpan() {
    override fun onClick(widget: View) {
        fragment.viewModel.navigationEvent.value = EmailCodeViewModel.NavigationEvent.Unverified
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The default link color is kept and only the underline is removed.
        ds.isUnderlineText = false
    }
}
