package xyz.fenvaria.messenger.fragment

import android.app.Activity
import android.content.DialogInterface
import android.widget.EditText
import androidx.fragment.app.Fragment
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.data.onMessengerDatabase

/** The messenger's blacklist, written from its dialogs' listeners: an entry is a row of messenger.db. */
class BlacklistFragment : Fragment() {
    companion object {
        /** A number's blacklist dialog, confirmed: the number is blacklisted, then the caller goes on. */
        fun onNumberConfirmClick(number: String, activity: Activity, then: () -> Unit, dialog: DialogInterface, which: Int) {
            onMessengerDatabase(activity) { it.blacklistDao().insert(Blacklist(phoneNumber = number)) }
            then()
        }

        /** Its other button: the caller goes on without blacklisting. */
        fun onNumberSecondaryClick(number: String, activity: Activity, then: () -> Unit, dialog: DialogInterface, which: Int) = then()

        fun onBlacklistDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
        fun dismissDialog(dialog: DialogInterface, which: Int) = dialog.dismiss()

        /** The new entry's dialog: the typed number is blacklisted. */
        @JvmStatic fun onBlacklistEntryDialogClick(fragment: BlacklistFragment, number: EditText, dialog: DialogInterface, which: Int) {
            val entry = Blacklist(phoneNumber = number.text.toString())
            onMessengerDatabase(fragment.context ?: return) { it.blacklistDao().insert(entry) }
        }
    }
}
