/*
 * Adapts an account to the Gmail store's config: each property read or compression check asks the
 * account at call time, so no value is cached.
 */
package app.gmail

import com.melletix.k9.Account
import com.melletix.k9.mail.NetworkType
import com.melletix.k9.mail.store.gmail.GmailStoreConfig

class AccountStoreConfig(private val account: Account) : GmailStoreConfig {
    override val logLabel: String
        get() = account.description

    override val isSubscribedFoldersOnly: Boolean
        get() = account.isSubscribedFoldersOnly

    override fun useCompression(type: NetworkType): Boolean {
        return account.useCompression(type)
    }
}
