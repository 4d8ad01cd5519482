/*
 * Dialog click handler that branches on kind. Kind 0 treats the target as the SMS controller
 * fragment, clears its defaultSmsRequested flag and opens a fixed web article through the
 * fragment's default SMS role launcher. Kind 1 dismisses a smart reply dialog, and any other value
 * dismisses a notification alerts preference dialog.
 */
package app.sms.dialogs

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.privatia.shield.sms.ui.SmsControllerFragment
import xyz.fenvaria.messenger.fragment.message.SmartReplyManager
import xyz.fenvaria.messenger.view.preference.NotificationAlertsPreference

class SmsRoleClickListener(
    private val target: Any,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val ctrl = target as SmsControllerFragment
                ctrl.defaultSmsRequested = false
                val uri = Uri.parse("https://android-developers.googleblog.com/2018/10/providing-safe-and-secure-experience.html")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // The view intent goes through the role result launcher, so its result comes back
                // to that launcher's callback in the fragment.
                ctrl.defaultSmsRoleResultLauncher.launch(intent)
            }

            1 -> {
                SmartReplyManager.dismissDialog(target as SmartReplyManager, dialog, which)
            }

            else -> {
                NotificationAlertsPreference.dismissDialog(target as NotificationAlertsPreference, dialog, which)
            }
        }
    }
}
