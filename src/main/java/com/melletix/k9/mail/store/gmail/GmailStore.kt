/*
 * Declares what callers need from a Gmail-backed mail store: checking server settings, listing
 * folders and getting a folder by its server id. The companion's create is a factory that always
 * returns a RealGmailStore and passes every argument through in constructor order.
 */
package com.melletix.k9.mail.store.gmail

import android.net.ConnectivityManager
import com.melletix.k9.mail.MessagingException
import com.melletix.k9.mail.ServerSettings
import com.melletix.k9.mail.oauth.OAuth2Provider
import com.melletix.k9.mail.oauth.OAuth2TokenProvider
import com.melletix.k9.mail.ssl.TrustedSocketFactory

interface GmailStore {
    @Throws(MessagingException::class)
    fun checkSettings(oAuth2Provider: OAuth2Provider?)

    @Throws(MessagingException::class)
    fun getFolders(): List<FolderListItem>
    /**
     * Declared without MessagingException, unlike its siblings; RealGmailFolderIdler passes a
     * folder server id as the name.
     */
    fun getFolder(name: String): GmailFolder

    companion object {
        fun create(
            serverSettings: ServerSettings,
            config: GmailStoreConfig,
            trustedSocketFactory: TrustedSocketFactory,
            connectivityManager: ConnectivityManager,
            oauthTokenProvider: OAuth2TokenProvider,
            gmailApiServiceProvider: GmailApiServiceProvider
        ): GmailStore {
            return RealGmailStore(
                serverSettings, config, trustedSocketFactory, connectivityManager, oauthTokenProvider,
                gmailApiServiceProvider
            )
        }
    }
}
