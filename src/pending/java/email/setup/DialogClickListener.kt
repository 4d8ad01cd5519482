/*
 * One dialog click listener serves two dialogs, chosen by kind, and casts target and data to what
 * that dialog needs. For kind 0, the clicked index picks a folder from the list. Its server id is
 * then looked up through MessagingController and passed to the account options view model as the
 * selected spam folder. Any other kind forwards the click to the feature settings edit-text
 * handler.
 */
package email.setup

import android.content.DialogInterface
import android.widget.EditText
import com.melletix.k9.DI
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.mailstore.DisplayFolder
import com.privatia.shield.email.ui.AccountOptionsViewModel
import com.privatia.shield.email.ui.EmailAccountOptionsFragment
import xyz.fenvaria.messenger.fragment.settings.FeatureSettingsFragment

class DialogClickListener(
    val kind: Int,
    val target: Any,
    val data: Any
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // kind 0 is the folder picker of the account options, anything else the feature settings input
        when (kind) {
            0 -> {
                val fragment = target as EmailAccountOptionsFragment
                // which indexes straight into this list, so the list must keep the order in which
                // the dialog shows its items.
                val filteredFolders = data as List<DisplayFolder>
                // The lookup uses the account from the fragment's view model and the folder's
                // local id.
                val serverId = DI.get<MessagingController>()
                    .getFolderServerId(fragment.viewModel.account, filteredFolders[which].folder.id)
                fragment.viewModel.selectFolder(
                    AccountOptionsViewModel.SpamFolderInfo(
                        filteredFolders[which].folder.id,
                        filteredFolders[which].folder.name,
                        serverId!!
                    )
                )
            }
            else -> FeatureSettingsFragment.onEditTextDialogClick(
                target as EditText,
                data as FeatureSettingsFragment,
                dialog,
                which
            )
        }
    }

}
