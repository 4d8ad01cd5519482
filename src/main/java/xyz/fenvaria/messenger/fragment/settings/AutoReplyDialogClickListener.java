/*
 * Passes a dialog click and the pressed button index unchanged to
 * AutoReplySettingsFragment.handleDialogClick, keeping no state.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.content.DialogInterface;

public final class AutoReplyDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AutoReplySettingsFragment.handleDialogClick(dialog, which);
    }
}
