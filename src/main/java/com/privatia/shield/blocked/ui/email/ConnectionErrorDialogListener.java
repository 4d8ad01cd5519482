/*
 * Handles the buttons of a text dialog shown over RecentEmailsFragment. Confirming does nothing.
 * Cancelling closes the fragment's popup if one is open and leaves the screen for the email
 * accounts destination.
 */
package com.privatia.shield.blocked.ui.email;

import android.widget.PopupWindow;

import com.privatia.shield.R;

import app.dialog.TextDialogFragment;

import app.mail.helpers.UiUtils;

import androidx.navigation.fragment.NavHostFragment;

public final class ConnectionErrorDialogListener implements TextDialogFragment.ActionListener {
    public final RecentEmailsFragment fragment;

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
        RecentEmailsFragment recentEmailsFragment = this.fragment;
        PopupWindow popupWindow = recentEmailsFragment.popupWindow;
        // The popup may never have been shown, so it is null-checked before dismissing.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Pops this screen off the back stack first, then the helper navigates to email_accounts.
        NavHostFragment.findNavController(recentEmailsFragment).popBackStack();
        UiUtils.navigateAndPopExclusive(NavHostFragment.findNavController(recentEmailsFragment), R.id.email_accounts, null);
    }

    public ConnectionErrorDialogListener(RecentEmailsFragment recentEmailsFragment) {
        this.fragment = recentEmailsFragment;
    }
}
