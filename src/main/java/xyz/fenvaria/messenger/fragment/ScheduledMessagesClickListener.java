/*
 * Forwards each click of its dialog, unchanged, to the scheduled messages fragment's static
 * onScheduledDialogClick handler; it holds no state.
 */
package xyz.fenvaria.messenger.fragment;

import android.content.DialogInterface;

public final class ScheduledMessagesClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        ScheduledMessagesFragment.onScheduledDialogClick(dialogInterface, i);
    }
}
