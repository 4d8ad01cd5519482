package xyz.fenvaria.messenger.fragment.settings

import android.content.DialogInterface
import android.widget.EditText
import androidx.fragment.app.Fragment
import xyz.fenvaria.messenger.shared.data.model.Folder
import xyz.fenvaria.messenger.shared.data.onMessengerDatabase

/** The messenger's folders, written from their dialogs' listeners: a folder is a row of messenger.db. */
class FolderManagementFragment : Fragment() {
    companion object {
        /** The new folder's dialog: a folder of the typed name. */
        @JvmStatic fun onNewFolderDialogClick(name: EditText, fragment: FolderManagementFragment, dialog: DialogInterface, which: Int) {
            val folder = Folder(name = name.text.toString())
            onMessengerDatabase(fragment.context ?: return) { it.folderDao().insert(folder) }
        }

        /** A folder's rename dialog: the folder takes the typed name. */
        @JvmStatic fun onFolderDialogClick(name: EditText, folder: Folder, fragment: FolderManagementFragment, dialog: DialogInterface, which: Int) {
            val id = folder.id ?: return
            folder.name = name.text.toString()
            onMessengerDatabase(fragment.context ?: return) { db ->
                db.runInTransaction { db.folderDao().deleteById(id); db.folderDao().insert(folder) }
            }
        }
    }
}
