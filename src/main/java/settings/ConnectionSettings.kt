/*
 * Value pairing incoming and outgoing server settings; equality compares both.
 */
package settings

import com.melletix.k9.mail.ServerSettings

data class ConnectionSettings(val incoming: ServerSettings, val outgoing: ServerSettings)
