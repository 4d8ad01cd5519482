package com.melletix.k9.mail.oauth

import com.melletix.k9.DI
import com.melletix.k9.mail.oauth.gmail.GmailAuthorizationServer

/**
 * The mail providers signed in to with OAuth 2.0, stored by name.
 */
enum class OAuth2Provider {
    GMAIL,
    OUTLOOK;

    fun serialize(): String = name

    /** The sign-in server that names a token's mailbox (Gmail's; the engine's DI holds it). */
    val authorizationServer: GmailAuthorizationServer get() = DI.get(GmailAuthorizationServer::class.java)

    companion object {
        @JvmStatic
        fun deserialize(value: String?): OAuth2Provider? = entries.firstOrNull { it.name == value }
    }
}
