package com.melletix.k9.mailstore

import com.melletix.k9.Account
import com.melletix.k9.mail.FolderType
import com.melletix.k9.mail.store.gmail.FolderListItem

/**
 * Makes sure a new account has its inbox stored locally and points the account at it.
 */
class SpecialLocalFoldersCreator(private val localStoreProvider: LocalStoreProvider) {
    fun createSpecialLocalFolders(account: Account) {
        val localStore = localStoreProvider.getInstance(account)
        if (localStore.getFolderId(INBOX) == null) {
            localStore.createOrUpdateFolders(listOf(FolderListItem(INBOX, INBOX, FolderType.INBOX, null)))
        }
        account.inboxFolderId = localStore.getFolderId(INBOX)
    }

    private companion object {
        const val INBOX = "INBOX"
    }
}
