package com.melletix.k9.mail

/**
 * Where and how to reach one mail server; type is the protocol ("imap", "smtp", "gmail", ...).
 * extra holds protocol-specific values (see ImapStoreSettings).
 */
data class ServerSettings @JvmOverloads constructor(
    val type: String,
    val host: String?,
    val port: Int,
    val connectionSecurity: ConnectionSecurity,
    val authenticationType: AuthType,
    val username: String,
    val password: String?,
    val clientCertificateAlias: String?,
    val extra: Map<String, String?> = emptyMap()
) {
    fun newPassword(newPassword: String?): ServerSettings = copy(password = newPassword)
}
