/*
 * Sends a dialog click to one of three static handlers picked by kind, passing the dialog and
 * click value unchanged; kind is the only state held.
 */
package xyz.fenvaria.messenger.activity.main;

import android.content.DialogInterface;

import xyz.fenvaria.messenger.fragment.message.SmartReplyManager;
import xyz.fenvaria.messenger.view.preference.NotificationAlertsPreference;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    // 0: navigation delegate, 1: smart replies, otherwise: notification alerts
    public final int kind;

    public MainDialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        if (kind == 0) {
            MainNavigationMessageListActionDelegate.onActionDialogClick(dialogInterface, i);
        } else if (kind == 1) {
            SmartReplyManager.onSmartReplyDialogClick(dialogInterface, i);
        } else {
            // Every kind other than 0 or 1, for example 2 or -1, ends up here.
            NotificationAlertsPreference.onAlertsDialogClick(dialogInterface, i);
        }
    }
}
