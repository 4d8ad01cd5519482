package account

import app.dialog.TextDialogFragment

/** The lookup-needs-premium dialog's continue button: the dialog closes and the tab stays. */
class LookupFailContinueAction : TextDialogFragment.ActionListener {
    override fun onConfirm() {}
    override fun onCancel() {}
}
