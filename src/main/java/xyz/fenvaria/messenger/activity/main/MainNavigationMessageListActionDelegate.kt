package xyz.fenvaria.messenger.activity.main

import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Conversation

/** The main screen's actions on a conversation, written from their dialogs' listeners. */
class MainNavigationMessageListActionDelegate(val activity: FragmentActivity) {
    companion object {
        @JvmStatic fun onActionDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
        @JvmStatic fun onNavigationDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()

        /** A conversation's delete dialog, confirmed: the conversation is deleted. */
        @JvmStatic fun onConversationDialogClick(delegate: MainNavigationMessageListActionDelegate, conversation: Conversation, dialog: DialogInterface, which: Int) {
            val context = delegate.activity.applicationContext
            Thread { DataSource.deleteConversation(context, conversation) }.start()
        }
    }
}
