/*
 * Forwards a dialog click, with a stored EditText, a DatabaseTable model and an owner object, to
 * either the scheduled-message recipients handler or the folder handler, picked by kind.
 */
package xyz.fenvaria.messenger.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.android.ex.chips.RecipientEditTextView;

import xyz.fenvaria.messenger.fragment.settings.FolderManagementFragment;
import xyz.fenvaria.messenger.shared.data.model.DatabaseTable;
import xyz.fenvaria.messenger.shared.data.model.Folder;
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage;

public final class ScheduledMessageOrFolderClickListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    // 0: scheduled message recipients, otherwise: folder management
    public final int kind;
    public final Object manager;
    public final DatabaseTable model;

    /**
     * Callers choose kind freely, so they must pass matching objects; nothing is checked until
     * onClick casts them.
     */
    public ScheduledMessageOrFolderClickListener(EditText editText, DatabaseTable databaseTable, Object manager, int kind) {
        this.kind = kind;
        this.editText = editText;
        this.model = databaseTable;
        this.manager = manager;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int kind = this.kind;
        EditText editText = this.editText;
        Object manager = this.manager;
        DatabaseTable databaseTable = this.model;
        switch (kind) {
            case 0:
                // Kind 0 needs the EditText to be a RecipientEditTextView, the model a
                // ScheduledMessage and manager a ScheduledMessagesFragment; otherwise a click
                // throws ClassCastException.
                ScheduledMessagesFragment.onRecipientsDialogClick((RecipientEditTextView) editText, (ScheduledMessage) databaseTable, (ScheduledMessagesFragment) manager, dialogInterface, i);
                return;
            default:
                // Any other kind needs a Folder model and a FolderManagementFragment.
                FolderManagementFragment.onFolderDialogClick(editText, (Folder) databaseTable, (FolderManagementFragment) manager, dialogInterface, i);
                return;
        }
    }
}
