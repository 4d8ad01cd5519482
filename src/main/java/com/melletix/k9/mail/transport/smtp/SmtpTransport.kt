package com.melletix.k9.mail.transport.smtp

import com.melletix.k9.mail.ServerSettings
import com.melletix.k9.mail.oauth.OAuth2TokenProvider
import com.melletix.k9.mail.ssl.TrustedSocketFactory

/**
 * The outgoing server of an account; the app sends no mail, so it only holds the settings.
 */
class SmtpTransport(
    val serverSettings: ServerSettings,
    val trustedSocketFactory: TrustedSocketFactory,
    val oauthTokenProvider: OAuth2TokenProvider
)
