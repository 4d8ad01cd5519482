package emaildata

import com.melletix.k9.Account
import com.melletix.k9.mailstore.LocalStoreProvider

/** Resolves the folder a mailbox's message list opens on (written from RalneTecFragment). */
class AccountTimeHelper(private val localStoreProvider: LocalStoreProvider) {
    /** The inbox: the id the last sync recorded, else the stored INBOX folder's. */
    fun getDefaultFolderId(account: Account): Long = account.inboxFolderId
        ?: localStoreProvider.getInstance(account).getFolderId("INBOX")
        ?: throw IllegalStateException("No inbox for ${account.uuid}")
}
