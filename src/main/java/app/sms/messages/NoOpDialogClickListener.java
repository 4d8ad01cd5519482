/*
 * Dialog click listener whose handler ignores the dialog and the pressed button.
 */
package app.sms.messages;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
