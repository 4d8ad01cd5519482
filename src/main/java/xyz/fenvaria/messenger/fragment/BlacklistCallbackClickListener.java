/*
 * Carries an activity, a text and a callback into a dialog click. It forwards all three, with the
 * dialog and click value, to the blacklist companion's secondary-click handler.
 */
package xyz.fenvaria.messenger.fragment;

import android.app.Activity;
import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

public final class BlacklistCallbackClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final Function0 callback;
    public final String text;

    public BlacklistCallbackClickListener(Activity activity, String text, Function0 callback) {
        this.text = text;
        this.activity = activity;
        this.callback = callback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The argument order differs from the constructor's: text comes first here, then activity.
        BlacklistFragment.Companion.onNumberSecondaryClick(this.text, this.activity, this.callback, dialogInterface, i);
    }
}
