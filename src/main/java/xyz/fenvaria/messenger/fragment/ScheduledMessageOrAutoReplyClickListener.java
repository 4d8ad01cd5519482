/*
 * Handles the confirm click of one of two text-editing dialogs, chosen by kind. It passes an
 * EditText, the object to change and its owning fragment to a static handler.
 */
package xyz.fenvaria.messenger.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.android.ex.chips.RecipientEditTextView;

import xyz.fenvaria.messenger.fragment.settings.AutoReplySettingsFragment;
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage;

public final class ScheduledMessageOrAutoReplyClickListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    // 0: scheduled message text, otherwise: auto reply recipients
    public final int kind;
    public final Object manager;
    public final Object toBeModified;

    /**
     * Sets kind 0: toBeModified holds the ScheduledMessage and manager holds the
     * ScheduledMessagesFragment.
     */
    public ScheduledMessageOrAutoReplyClickListener(EditText editText, ScheduledMessage scheduledMessage, ScheduledMessagesFragment scheduledMessagesFragment) {
        this.kind = 0;
        this.editText = editText;
        this.toBeModified = scheduledMessage;
        this.manager = scheduledMessagesFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        Object manager = this.manager;
        int kind = this.kind;
        EditText editText = this.editText;
        Object toBeModified = this.toBeModified;
        // Only the two constructors set kind, and each stores the matching types, so the casts
        // below cannot fail.
        switch (kind) {
            case 0:
                ScheduledMessagesFragment.onMessageTextDialogClick(editText, (ScheduledMessage) toBeModified, (ScheduledMessagesFragment) manager, dialogInterface, i);
                return;
            default:
                AutoReplySettingsFragment.onAutoReplyRecipientsDialogClick((RecipientEditTextView) toBeModified, editText, (AutoReplySettingsFragment) manager, dialogInterface, i);
                return;
        }
    }

    /**
     * Sets kind 1: here toBeModified is the recipient field, and editText is a second field that
     * the handler receives after it.
     */
    public ScheduledMessageOrAutoReplyClickListener(RecipientEditTextView recipientEditTextView, EditText editText, AutoReplySettingsFragment autoReplySettingsFragment) {
        this.kind = 1;
        this.toBeModified = recipientEditTextView;
        this.editText = editText;
        this.manager = autoReplySettingsFragment;
    }
}
