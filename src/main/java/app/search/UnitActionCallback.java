/*
 * Dialog action listener that runs its single function on cancel and does nothing on confirm; the
 * function must not be null.
 */
package app.search;

import app.dialog.TextDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class UnitActionCallback implements TextDialogFragment.ActionListener {

    public final Function0<Unit> action;

    @Override
    public final void onConfirm() {
    }

    public UnitActionCallback(Function0<Unit> function0) {
        this.action = function0;
    }

    @Override
    public final void onCancel() {
        this.action.invoke();
    }
}
