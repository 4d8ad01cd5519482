/*
 * Forwards a dialog click to one of two static handlers chosen by kind, passing the dialog and the
 * click value through unchanged.
 */
package xyz.fenvaria.messenger.activity.main;

import android.content.DialogInterface;

import xyz.fenvaria.messenger.fragment.settings.AutoReplySettingsFragment;
import xyz.fenvaria.messenger.shared.data.model.AutoReply;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

public final class ConversationOrAutoReplyClickListener implements DialogInterface.OnClickListener {
    // 0: conversation action of the navigation delegate, otherwise: auto reply settings
    public final int kind;
    public final Object payload;
    public final Object subject;

    public ConversationOrAutoReplyClickListener(int kind, Object subject, Object payload) {
        this.kind = kind;
        this.subject = subject;
        this.payload = payload;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        Object payload = this.payload;
        Object subject = this.subject;
        switch (kind) {
            case 0:
                // For kind 0, payload must be the navigation delegate and subject the
                // Conversation; a mismatch throws ClassCastException at click time.
                MainNavigationMessageListActionDelegate.onConversationDialogClick((MainNavigationMessageListActionDelegate) payload, (Conversation) subject, dialogInterface, i);
                return;
            default:
                // The roles swap here: subject is the AutoReplySettingsFragment and payload the
                // AutoReply, so callers must pass them in that order for any kind other than 0.
                AutoReplySettingsFragment.onAutoReplyDialogClick((AutoReplySettingsFragment) subject, (AutoReply) payload, dialogInterface, i);
                return;
        }
    }
}
