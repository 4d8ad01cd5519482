/*
 * Stores three loosely typed values and a kind. On a dialog click it casts them to what one of two
 * handlers expects, either blacklist number confirmation or auto-reply text, and calls that
 * handler.
 */
package xyz.fenvaria.messenger.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import kotlin.jvm.functions.Function0;

import xyz.fenvaria.messenger.fragment.settings.AutoReplySettingsFragment;

public final class BlacklistOrAutoReplyClickListener implements DialogInterface.OnClickListener {
    // 0: blacklist companion, otherwise: auto reply settings
    public final int kind;
    /**
     * Typed as KeyEvent.Callback because it must hold either an Activity or an EditText, and both
     * implement that interface.
     */
    public final KeyEvent.Callback second;
    public final Object third;
    public final Object whatever;

    public BlacklistOrAutoReplyClickListener(Object whatever, KeyEvent.Callback second, Object third, int kind) {
        this.kind = kind;
        this.whatever = whatever;
        this.second = second;
        this.third = third;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        Object third = this.third;
        KeyEvent.Callback second = this.second;
        Object whatever = this.whatever;
        switch (kind) {
            case 0:
                // Kind 0 needs whatever as a String, second as an Activity and third as a
                // Function0; a wrong combination fails with ClassCastException only when clicked.
                BlacklistFragment.Companion.onNumberConfirmClick((String) whatever, (Activity) second, (Function0) third, dialogInterface, i);
                return;
            default:
                // Other kinds need two EditTexts and the fragment in third.
                AutoReplySettingsFragment.onAutoReplyTextDialogClick((EditText) whatever, (EditText) second, (AutoReplySettingsFragment) third, dialogInterface, i);
                return;
        }
    }
}
