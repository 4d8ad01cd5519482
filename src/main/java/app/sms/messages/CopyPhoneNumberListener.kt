/*
 * Dialog click listener that copies the conversation's phone numbers to the clipboard as plain
 * text under the label phone_number.
 */
package app.sms.messages

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import xyz.fenvaria.messenger.shared.data.model.Conversation

class CopyPhoneNumberListener(private val activity: FragmentActivity, private val conversation: Conversation?) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Both the conversation and the clipboard manager are asserted non-null, so a null one
        // throws on click.
        val manager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("phone_number", conversation!!.phoneNumbers)
        manager!!.setPrimaryClip(clip)
    }
}
