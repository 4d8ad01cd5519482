package xyz.fenvaria.messenger.fragment

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** The messenger's private conversations, written from their dialogs' listeners. */
class PrivateConversationListFragment : Fragment() {
    companion object {
        @JvmStatic fun onPrivateDialogClick(dialog: DialogInterface, which: Int) = dialog.dismiss()

        /** The private list's dialog, left: the activity goes back from it. */
        @JvmStatic fun onPrivateActivityDialogClick(activity: FragmentActivity, dialog: DialogInterface, which: Int) =
            activity.onBackPressedDispatcher.onBackPressed()
    }
}
