/*
 * Builds a Gmail backend for an account. It combines services the factory holds with pieces made
 * anew on each call: backend storage, a Gmail store, a push config provider and an SMTP transport.
 * The socket factory and OAuth2 token provider go to both store and transport.
 */
package app.gmail

import android.content.Context
import android.net.ConnectivityManager
import com.melletix.k9.Account
import com.melletix.k9.backend.BackendFactory
import com.melletix.k9.backend.api.Backend
import com.melletix.k9.backend.gmail.GmailBackend
import com.melletix.k9.mail.oauth.OAuth2TokenProvider
import com.melletix.k9.mail.oauth.OAuth2TokensStore
import com.melletix.k9.mail.power.PowerManager
import com.melletix.k9.mail.ssl.TrustedSocketFactory
import com.melletix.k9.mail.store.gmail.GmailApiServiceProvider
import com.melletix.k9.mail.store.gmail.GmailStore
import com.melletix.k9.mail.store.gmail.IdleRefreshManager
import com.melletix.k9.mail.transport.smtp.SmtpTransport
import com.melletix.k9.mailstore.K9BackendStorageFactory
import com.melletix.k9.preferences.AccountManager

/**
 * When gmailApiServiceProvider is not passed, its default is built from the token store given just
 * before it, so each such factory gets its own instance.
 */
class GmailBackendFactory(
    val context: Context,
    val accountManager: AccountManager,
    val powerManager: PowerManager,
    val idleRefreshManager: IdleRefreshManager,
    val backendStorageFactory: K9BackendStorageFactory,
    val trustedSocketFactory: TrustedSocketFactory,
    val oAuth2TokenProvider: OAuth2TokenProvider,
    val oAuth2TokenStore: OAuth2TokensStore,
    // the Gmail API client's service, from the engine's DI
    val gmailApiServiceProvider: GmailApiServiceProvider = GmailApiServiceProvider(oAuth2TokenStore)
) : BackendFactory {
    /**
     * Throws NullPointerException if the account has no display name. The connectivity manager is
     * fetched by the key "connectivity", the value of Context.CONNECTIVITY_SERVICE. Passing this
     * lets the push config provider reach the account manager.
     */
    override fun createBackend(account: Account): Backend {
        return GmailBackend(
            account.displayName!!,
            backendStorageFactory.createBackendStorage(account),
            GmailStore.create(
                account.incomingServerSettings,
                AccountStoreConfig(account),
                trustedSocketFactory,
                context.getSystemService("connectivity") as ConnectivityManager,
                oAuth2TokenProvider,
                gmailApiServiceProvider
            ),
            powerManager,
            idleRefreshManager,
            AccountPushConfigProvider(this, account),
            SmtpTransport(
                account.outgoingServerSettings,
                trustedSocketFactory,
                oAuth2TokenProvider
            )
        )
    }
}
