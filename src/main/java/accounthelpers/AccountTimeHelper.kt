package accounthelpers

import com.melletix.k9.Account
import com.melletix.k9.DI
import com.melletix.k9.mailstore.LocalStoreProvider

/**
 * The local folder an account's mail is read from: its inbox (also named emaildata.AccountTimeHelper
 * and helper.AccountTimeHelper; registered once in the engine's graph by StmlApp).
 */
class AccountTimeHelper(private val localStoreProvider: LocalStoreProvider = DI.get()) {
    /** The id the last sync recorded, else the stored INBOX folder's. */
    fun getInboxFolderId(account: Account): Long = account.inboxFolderId
        ?: localStoreProvider.getInstance(account).getFolderId("INBOX")
        ?: throw IllegalStateException("No inbox for ${account.uuid}")

    fun getDefaultFolderId(account: Account): Long = getInboxFolderId(account)
}
