package app.sms.messages;

import android.content.DialogInterface;

import com.privatia.shield.sms.ui.messages.SmsMessagesFragment;

import xyz.fenvaria.messenger.fragment.BlacklistFragment;

/**
 * Holds no target. Kind alone picks a static handler, and any nonzero value goes to
 * BlacklistFragment.Companion.dismissDialog.
 */
public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    
    public ConfirmDialogClickListener(int kind) {
        this.kind = kind;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                SmsMessagesFragment.ignoreDialogClick(dialog, which);
                break;
            default:
                BlacklistFragment.Companion.dismissDialog(dialog, which);
        }
    }
}
