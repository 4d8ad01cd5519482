package com.privatia.shield.blocked.ui.email;

import android.widget.PopupWindow;

import com.privatia.shield.R;

import app.dialog.TextDialogFragment;

import app.mail.helpers.UiUtils;

import androidx.navigation.fragment.NavHostFragment;

public final class RalneTecActionListener implements TextDialogFragment.ActionListener {
    public final RalneTecFragment fragment;

    /**
     * Confirm does nothing; only cancel leaves the screen.
     */
    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
        RalneTecFragment ralneTecFragment = this.fragment;
        PopupWindow popupWindow = ralneTecFragment.popupWindow;
        // Null when no popup has been shown.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Pops the current destination first, then navigates to the email accounts screen.
        NavHostFragment.findNavController(ralneTecFragment).popBackStack();
        UiUtils.navigateAndPopExclusive(NavHostFragment.findNavController(ralneTecFragment), R.id.email_accounts, null);
    }

    public RalneTecActionListener(RalneTecFragment ralneTecFragment) {
        this.fragment = ralneTecFragment;
    }
}
