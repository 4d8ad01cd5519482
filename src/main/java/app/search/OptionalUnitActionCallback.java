/*
 * Adapts two Kotlin functions to a text dialog's action listener: onConfirm runs the second
 * constructor function only if it is non-null, while onCancel always runs the first, which must
 * not be null.
 */
package app.search;

import app.dialog.TextDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OptionalUnitActionCallback implements TextDialogFragment.ActionListener {

    public final Function0<Unit> confirmAction;

    public final Function0<Unit> cancelAction;

    public OptionalUnitActionCallback(Function0<Unit> function0, Function0<Unit> function02) {
        this.confirmAction = function0;
        this.cancelAction = function02;
    }

    @Override
    public final void onConfirm() {
        Function0<Unit> function0 = this.cancelAction;
        if (function0 != null) {
            function0.invoke();
        }
    }

    @Override
    public final void onCancel() {
        this.confirmAction.invoke();
    }
}
