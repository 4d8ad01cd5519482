/*
 * Adapts a dialog button click to one of two static handlers, chosen by the mode given at
 * construction. The four Object slots carry that handler's arguments and are cast only when a
 * click arrives, so a wrong type fails on click, not when the listener is built.
 */
package xyz.fenvaria.messenger.fragment.message.attach;

import android.content.DialogInterface;
import android.widget.TextView;

import java.util.List;

import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.util.DualSimApplication;

public final class AttachDialogClickListener implements DialogInterface.OnClickListener{
    public final int mode;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    public AttachDialogClickListener(Object target, Object first, Object second, Object third, int mode) {
        this.mode = mode;

        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Mode 0 takes the attachment branch with three String slots; any other value, such as 1
        // or -5, takes the SIM branch with a Conversation, TextView, List and DualSimApplication.
        switch (mode) {
            case 0:AttachmentListener.handleDialogClick((AttachmentListener)target, (String)first, (String)second, (String)third, dialog, which);
                break;
            default:DualSimApplication.onSimSelected((Conversation)target, (TextView)first, (List)second, (DualSimApplication)third, dialog, which);
                break;
        }
    }
}
