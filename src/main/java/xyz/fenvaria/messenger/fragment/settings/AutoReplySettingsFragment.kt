package xyz.fenvaria.messenger.fragment.settings

import android.content.DialogInterface
import android.preference.Preference
import android.preference.PreferenceFragment
import android.widget.EditText
import com.android.ex.chips.RecipientEditTextView
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.onMessengerDatabase
import xyz.fenvaria.messenger.shared.data.model.AutoReply

/** The messenger's auto-reply settings, written from their listeners: the replies are rows of messenger.db. */
@Suppress("DEPRECATION")
class AutoReplySettingsFragment : PreferenceFragment() {
    companion object {
        const val TYPE_KEYWORD = "keyword"
        const val TYPE_CONTACT = "contact"

        @JvmStatic fun handleReplyChange(preference: Preference, newValue: Any?) = Settings.store(preference, newValue)
        @JvmStatic fun handleSettingsChange(preference: Preference, newValue: Any?) = Settings.store(preference, newValue)

        @JvmStatic fun handleDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
        @JvmStatic fun dismissDialog(fragment: AutoReplySettingsFragment, dialog: DialogInterface, which: Int) = dialog.dismiss()

        /** The confirm dialog of an auto reply: the reply is deleted. */
        @JvmStatic fun onAutoReplyDialogClick(fragment: AutoReplySettingsFragment, reply: AutoReply, dialog: DialogInterface, which: Int) {
            val id = reply.id ?: return
            onMessengerDatabase(fragment.activity ?: return) { it.autoReplyDao().deleteById(id) }
        }

        /** The new keyword reply's dialog: its keyword and its answer are stored. */
        @JvmStatic fun onAutoReplyTextDialogClick(pattern: EditText, response: EditText, fragment: AutoReplySettingsFragment, dialog: DialogInterface, which: Int) {
            val reply = AutoReply(type = TYPE_KEYWORD, pattern = pattern.text.toString(), response = response.text.toString())
            onMessengerDatabase(fragment.activity ?: return) { it.autoReplyDao().insert(reply) }
        }

        /** The new contact reply's dialog: its numbers and its answer are stored. */
        @JvmStatic fun onAutoReplyRecipientsDialogClick(recipients: RecipientEditTextView, response: EditText, fragment: AutoReplySettingsFragment, dialog: DialogInterface, which: Int) {
            val numbers = recipients.recipients.joinToString(", ") { it.entry.destination }
            val reply = AutoReply(type = TYPE_CONTACT, pattern = numbers, response = response.text.toString())
            onMessengerDatabase(fragment.activity ?: return) { it.autoReplyDao().insert(reply) }
        }
    }
}
