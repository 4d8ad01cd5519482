/*
 * Dialog click listener that picks a static handler by kind and casts the stored target to match.
 * Kind 0 confirms deleting a conversation in SmsMessagesFragment, kind 1 dismisses the auto-reply
 * settings dialog, and any other value dismisses the notification alerts dialog.
 */
package app.sms.messages;

import android.content.DialogInterface;

import com.privatia.shield.sms.ui.messages.SmsMessagesFragment;

import xyz.fenvaria.messenger.fragment.settings.AutoReplySettingsFragment;
import xyz.fenvaria.messenger.view.preference.NotificationAlertsPreference;

public final class SelectionDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    
    public final Object target;
    /**
     * Target comes first, then kind; the target's type must fit the chosen kind.
     */
    public SelectionDialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;

    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                SmsMessagesFragment.confirmDeleteConversation((SmsMessagesFragment) target, dialog, which);
                break;
            case 1:
                AutoReplySettingsFragment.dismissDialog((AutoReplySettingsFragment) target, dialog, which);
                break;
            default:
                NotificationAlertsPreference.dismissAlertsDialog((NotificationAlertsPreference) target, dialog, which);
                break;
        }
    }
}
