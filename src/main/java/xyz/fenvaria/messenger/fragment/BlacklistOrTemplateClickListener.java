/*
 * Routes a dialog click and an EditText either to the blacklist fragment's entry handler or to the
 * template manager's handler, which also takes a Function1 callback.
 */
package xyz.fenvaria.messenger.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import kotlin.jvm.functions.Function1;

import xyz.fenvaria.messenger.view.TemplateManagerView;

public final class BlacklistOrTemplateClickListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    // 0: blacklist fragment, otherwise: template callback
    public final int kind;
    public final Object target;

    /**
     * Each constructor fixes kind to match what it stores in target, so the casts in onClick
     * always agree with the stored object.
     */
    public BlacklistOrTemplateClickListener(BlacklistFragment blacklistFragment, EditText editText) {
        this.kind = 0;
        this.target = blacklistFragment;
        this.editText = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        EditText editText = this.editText;
        Object target = this.target;
        switch (kind) {
            case 0:
                BlacklistFragment.onBlacklistEntryDialogClick((BlacklistFragment) target, editText, dialogInterface, i);
                return;
            default:
                // Reached only through the second constructor, which stores the callback as
                // target.
                TemplateManagerView.onTemplateDialogClick(editText, (Function1) target, dialogInterface, i);
                return;
        }
    }

    public BlacklistOrTemplateClickListener(EditText editText, Function1 callback) {
        this.kind = 1;
        this.editText = editText;
        this.target = callback;
    }
}
