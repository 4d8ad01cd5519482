package com.melletix.k9.mailstore

import com.melletix.k9.Account

/** A local folder as listed to the user. */
data class Folder(val id: Long, val name: String, val type: FolderType, val isLocalOnly: Boolean = false)

data class DisplayFolder(val folder: Folder)

/**
 * The folders of an account as the app lists them, from its local store.
 */
class FolderRepository(private val localStoreProvider: LocalStoreProvider) {
    fun getDisplayFolders(account: Account, displayMode: Account.FolderMode): List<DisplayFolder> =
        localStoreProvider.getInstance(account).getFolders().map {
            DisplayFolder(Folder(it.databaseId, it.name, FolderType.valueOf(it.type.name)))
        }
}
