/*
 * MessageActor that passes each act call, with its arguments unchanged, to one of two static
 * MessagingController methods. The mode given at construction picks which method is used.
 */
package com.melletix.k9.controller;

import com.melletix.k9.Account;
import com.melletix.k9.mailstore.LocalFolder;

import java.util.List;

// Dispatches to one of two MessagingController actions, selected by mode.
public final class SwitchingMessageActor implements MessagingController.MessageActor
{
    public final int mode;
    public final MessagingController controller;

    public SwitchingMessageActor(MessagingController controller, int mode)
    {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void act(Account account, LocalFolder localFolder, List messageIds)
    {
        // Mode 0 selects performMessageAction; every other value, for example 1 or -1, selects
        // performAlternateMessageAction.
        switch (mode) {
            case 0:
                MessagingController.performMessageAction(controller, account, localFolder, messageIds);
                return;
            default:
                MessagingController.performAlternateMessageAction(controller, account, localFolder, messageIds);
                return;
        }
    }
}
