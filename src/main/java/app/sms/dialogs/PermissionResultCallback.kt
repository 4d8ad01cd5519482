/*
 * Handles the result of a multi-permission request for the SMS controller fragment. If both
 * contacts and SMS reading are granted, it starts dual-SIM setup and the first-start database
 * sync; otherwise it shows an explanatory dialog.
 */
package app.sms.dialogs

import android.Manifest
import android.app.AlertDialog
import androidx.activity.result.ActivityResultCallback
import com.privatia.shield.R
import com.privatia.shield.sms.ui.SmsControllerFragment
import xyz.fenvaria.messenger.shared.util.DualSimUtils

class PermissionResultCallback(
    private val fragment: SmsControllerFragment
) : ActivityResultCallback<Map<String, Boolean>> {

    override fun onActivityResult(map: Map<String, Boolean>) {
        val appContext = fragment.requireContext()
        // A permission missing from the map reads as null, which fails the == true check and leads
        // to the dialog.
        if (map[Manifest.permission.READ_CONTACTS] == true && map[Manifest.permission.READ_SMS] == true) {
            DualSimUtils.init(appContext)
            fragment.syncSmsDatabaseIfFirstStart()
        } else {
            val builder = AlertDialog.Builder(appContext)
                .setMessage(R.string.permissions_needed)
                .setPositiveButton(
                    android.R.string.ok,
                    MessageOptionsClickListener(
                        fragment,
                        0,
                    ),
                )
            builder.show()
        }
    }
}
