/*
 * A clickable span that, on tap, starts requestOtp in a coroutine on the delete-account view
 * model's scope and draws its text without an underline.
 */
package account

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.privatia.shield.more.account.ui.DeleteAccountFragment
import kotlinx.coroutines.launch
import com.privatia.shield.more.account.ui.requestOtp

class DeleteAccountLinkSpan(val fragment: DeleteAccountFragment) : ClickableSpan() {
    override fun onClick(textView: View) {
        fragment.viewModel.run {
            // launch returns at once, so the click handler does not wait for the OTP request.
            scope.launch { requestOtp() }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
