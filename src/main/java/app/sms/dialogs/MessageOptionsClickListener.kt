/*
 * Dialog click handler that branches on kind. Kind 0 asks the SMS controller fragment for its main
 * permissions again, and kind 1 dismisses a message view holder's options dialog. Any other value
 * dismisses a color preference dialog.
 */
package app.sms.dialogs

import android.content.DialogInterface
import com.privatia.shield.sms.ui.SmsControllerFragment
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder
import xyz.fenvaria.messenger.view.ColorPreference

class MessageOptionsClickListener(
    private val target: Any,
    private val kind: Int
) : DialogInterface.OnClickListener {

    /**
     * The dialog may be null and is passed unchanged to the dismiss helpers.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val ctrl = target as SmsControllerFragment
                ctrl.requestMainPermissions()
            }

            1 -> {
                MessageViewHolder.dismissOptionsDialog(target as MessageViewHolder, dialog, which)
            }

            else -> {
                ColorPreference.dismissDialog(target as ColorPreference, dialog, which)
            }
        }
    }
}
