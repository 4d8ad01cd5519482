package premium

import app.premium.PromotionDialog

/**
 * A promotion dialog's listener that runs [action] when the user confirms; closing the dialog
 * runs nothing.
 */
class ConfirmActionListener(private val action: () -> Unit) : PromotionDialog.PromotionListener {
    override fun onDismiss() {
    }

    override fun onConfirm() {
        action()
    }
}
