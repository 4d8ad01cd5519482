/*
 * Forwards each click of its dialog, unchanged, to the private conversation list fragment's static
 * onPrivateDialogClick handler.
 */
package xyz.fenvaria.messenger.fragment;

import android.content.DialogInterface;

public final class PrivateConversationClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        PrivateConversationListFragment.onPrivateDialogClick(dialogInterface, i);
    }
}
