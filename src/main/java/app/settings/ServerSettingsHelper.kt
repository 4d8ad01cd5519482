package app.settings

import com.melletix.k9.mail.ConnectionSecurity

/** The standard ports of the mail protocols, by connection security (written from the manual setup screen). */
class ServerSettingsHelper {
    fun getDefaultPort(security: ConnectionSecurity, protocol: String): Int {
        val tls = security == ConnectionSecurity.SSL_TLS_REQUIRED
        return when (protocol) {
            "imap" -> if (tls) 993 else 143
            "pop3" -> if (tls) 995 else 110
            "smtp" -> if (tls) 465 else 587
            else -> throw IllegalArgumentException("Unknown protocol: $protocol")
        }
    }
}
