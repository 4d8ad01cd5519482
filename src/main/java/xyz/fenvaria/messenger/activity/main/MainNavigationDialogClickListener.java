/*
 * Forwards every click of the dialog it is attached to, unchanged, to the navigation delegate's
 * static onNavigationDialogClick handler.
 */
package xyz.fenvaria.messenger.activity.main;

import android.content.DialogInterface;

public final class MainNavigationDialogClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainNavigationMessageListActionDelegate.onNavigationDialogClick(dialogInterface, i);
    }
}
