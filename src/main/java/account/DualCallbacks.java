/*
 * Adapts two optional Kotlin callbacks to the dialog's confirm and cancel listener: confirm runs
 * secondaryCallback, cancel runs primaryCallback, and a null callback makes that action do
 * nothing.
 */
package account;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.dialog.TextDialogFragment;

public final class DualCallbacks implements TextDialogFragment.ActionListener {
    public final Function0<Unit> primaryCallback;
    public final Function0<Unit> secondaryCallback;

    @Override // app.dialog.TextDialogFragment.ActionListener
    public final void onConfirm() {
        // Read into a local once so the null check and the call use the same reference.
        Function0<Unit> callback = this.secondaryCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    @Override // app.dialog.TextDialogFragment.ActionListener
    public final void onCancel() {
        Function0<Unit> callback = this.primaryCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    public DualCallbacks(Function0<Unit> primaryCallback, Function0<Unit> secondaryCallback) {
        this.primaryCallback = primaryCallback;
        this.secondaryCallback = secondaryCallback;
    }
}
