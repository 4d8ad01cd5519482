/*
 * Forwards a dialog click to one of two static handlers picked by kind, casting the single stored
 * target to the type that handler takes.
 */
package xyz.fenvaria.messenger.fragment;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import xyz.fenvaria.messenger.view.preference.NotificationAlertsPreference;

public final class PrivateConversationOrNotificationClickListener implements DialogInterface.OnClickListener {
    // 0: private conversations, otherwise: notification alerts preference
    public final int kind;
    public final Object target;

    /**
     * Nothing ties kind to the target's type: kind 0 needs a FragmentActivity and any other kind a
     * NotificationAlertsPreference, or onClick throws ClassCastException.
     */
    public PrivateConversationOrNotificationClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                PrivateConversationListFragment.onPrivateActivityDialogClick((FragmentActivity) target, dialogInterface, i);
                return;
            default:
                NotificationAlertsPreference.onPreferenceDialogClick((NotificationAlertsPreference) target, dialogInterface, i);
                return;
        }
    }
}
