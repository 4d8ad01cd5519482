/*
 * Dialog listener that runs a stored Kotlin action when the dialog is cancelled and does nothing
 * on confirm.
 */
package app.settings;

import app.dialog.TextDialogFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InvokeCallback implements TextDialogFragment.ActionListener {
    public final Function0<Unit> action;

    @Override
    public final void onConfirm() {}

    @Override
    public final void onCancel() {
        // With a null action, cancel does nothing.
        if (this.action != null) {
            Function0<Unit> action = this.action;
            action.invoke();
        }
    }

    public InvokeCallback(Function0<Unit> action){
        super();
        this.action = action;
    }
}
