/*
 * Dialog click handler whose kind decides how target and context are read. Kind 0 treats them as
 * the SMS controller fragment and a Context and asks to become the default SMS app. Any other kind
 * forwards the click to the folder management handler.
 */
package app.sms.dialogs

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import com.privatia.shield.sms.ui.SmsControllerFragment
import xyz.fenvaria.messenger.fragment.settings.FolderManagementFragment
import xyz.fenvaria.messenger.shared.util.PermissionsUtils

class FolderDialogClickListener(
    private val kind: Int,
    private val target: Any,
    private val context: Any
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 0) {
            // A target or context of the wrong type throws ClassCastException when the button is
            // clicked.
            val ctrl = target as SmsControllerFragment
            PermissionsUtils.setDefaultSmsApp(ctrl.defaultSmsRoleResultLauncher, context as Context)
        } else {
            FolderManagementFragment.onNewFolderDialogClick(target as EditText, context as FolderManagementFragment, dialog, which)
        }
    }
}
