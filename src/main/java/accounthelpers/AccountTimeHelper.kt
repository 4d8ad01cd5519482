package accounthelpers

import com.melletix.k9.Account

/**
 * The local folder an account's mail is read from: its inbox.
 */
class AccountTimeHelper {
    /** @throws IllegalStateException when the account's inbox isn't known yet */
    fun getInboxFolderId(account: Account): Long =
        checkNotNull(account.inboxFolderId) { "No inbox for account ${account.uuid}" }

    fun getDefaultFolderId(account: Account): Long = getInboxFolderId(account)
}
