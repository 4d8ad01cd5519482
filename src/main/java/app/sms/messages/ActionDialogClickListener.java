/*
 * Dialog click listener that dispatches on kind to one of three static handlers, passing the
 * stored target and argument along with the dialog and the pressed button. Kind 0 edits recipients
 * from an activity and an intent. Kind 1 goes to the scheduled messages text dialog with an edit
 * text, and any other value deletes a template through the template manager view.
 */
package app.sms.messages;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.privatia.shield.sms.ui.messages.SmsMessagesFragment;

import xyz.fenvaria.messenger.fragment.ScheduledMessagesFragment;
import xyz.fenvaria.messenger.shared.data.model.Template;
import xyz.fenvaria.messenger.view.TemplateManagerView;

public final class ActionDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    
    public final Object target;
    public final Object argument;

    public ActionDialogClickListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Target and argument are cast only at click time, so a pairing that does not match its
        // kind fails with ClassCastException then.
        switch (kind) {
            case 0:
                SmsMessagesFragment.startEditRecipients(
                        (FragmentActivity) target, (Intent) argument, dialog, which);
                break;
            case 1:
                ScheduledMessagesFragment.dismissTextDialog(
                        (ScheduledMessagesFragment) target, (EditText) argument, dialog, which);
                break;
            default:
                TemplateManagerView.onDeleteTemplateDialogClick(
                        (TemplateManagerView) target, (Template) argument, dialog, which);
        }
    }
}
