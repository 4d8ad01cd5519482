/*
 * Forwards each click of its dialog, unchanged, to the blacklist companion's
 * onBlacklistDialogClick handler; it holds no state.
 */
package xyz.fenvaria.messenger.fragment;

import android.content.DialogInterface;

public final class BlacklistCompanionClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        BlacklistFragment.Companion.onBlacklistDialogClick(dialogInterface, i);
    }
}
