/*
 * Adapts two optional Kotlin lambdas to the dialog listener interface, so a dialog's cancel and
 * confirm actions each run the matching lambda.
 */
package email.setup;

import app.dialog.TextDialogFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionCallbacks
implements TextDialogFragment.ActionListener {
    public final Function0<Unit> onCancel;
    public final Function0<Unit> onConfirm;

    /**
     * Either lambda may be null, and the matching action then does nothing, because each callback
     * checks for null before invoking.
     */
    public ActionCallbacks(Function0<Unit> function0, Function0<Unit> function02) {
        this.onCancel = function0;
        this.onConfirm = function02;
    }

    @Override
    public final void onCancel() {
        Function0<Unit> onCancel = this.onCancel;
        if (onCancel != null) {
            onCancel.invoke();
        }
    }

    @Override
    public final void onConfirm() {
        Function0<Unit> onConfirm = this.onConfirm;
        if (onConfirm != null) {
            onConfirm.invoke();
        }
    }
}
