/*
 * Dialog action listener that ignores both confirm and cancel.
 */
package account;

import app.dialog.TextDialogFragment;

public final class NoOpCallbacks implements TextDialogFragment.ActionListener {
    @Override // app.dialog.TextDialogFragment.ActionListener
    public final void onConfirm() {
    }

    @Override // app.dialog.TextDialogFragment.ActionListener
    public final void onCancel() {
    }
}
