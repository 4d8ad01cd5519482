/*
 * A clickable text span that, when tapped, sets the email-code fragment's view model delete state
 * to LoadingState and draws its text without an underline.
 */
package account

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.privatia.shield.more.account.ui.DeleteAccountEmailCodeFragment
import com.privatia.shield.more.account.ui.DeleteAccountEmailCodeViewModel

class DeleteAccountEmailCodeLinkSpan(val fragment: DeleteAccountEmailCodeFragment) :
    ClickableSpan() {
    override fun onClick(widget: View) {
        fragment.viewModel.deleteState.value =
            DeleteAccountEmailCodeViewModel.DeleteAccountState.LoadingState
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Clearing the underline after super keeps the span's link colour but drops its underline.
        ds.isUnderlineText = false
    }
}
