/*
 * Turns one server's settings into a JSON string and back, for Preferences to store under
 * "incoming" and "outgoing". Enum fields are stored as their constant names and read back with
 * valueOf, so a name the enum does not know makes deserialization throw.
 */
package com.melletix.k9

import com.melletix.k9.mail.AuthType
import com.melletix.k9.mail.ConnectionSecurity
import com.melletix.k9.mail.ServerSettings
import org.json.JSONObject

/**
 * ServerSettings to and from a JSON string, as stored in preferences.
 */
class ServerSettingsSerializer {
    fun serialize(settings: ServerSettings): String = JSONObject().apply {
        put("type", settings.type)
        put("host", settings.host)
        put("port", settings.port)
        put("connectionSecurity", settings.connectionSecurity.name)
        put("authenticationType", settings.authenticationType.name)
        put("username", settings.username)
        put("password", settings.password)
        put("clientCertificateAlias", settings.clientCertificateAlias)
        // Only non-null extras are written, and deserialize reads every remaining extra back as a
        // string.
        put("extra", JSONObject(settings.extra.filterValues { it != null }))
    }.toString()

    fun deserialize(json: String): ServerSettings {
        val o = JSONObject(json)
        val extra = o.optJSONObject("extra")
        // Host, password and certificate alias come back null when their keys are absent, because
        // put leaves out null values. Type, port, security, auth type and username must be
        // present, or getString and getInt throw.
        return ServerSettings(
            o.getString("type"),
            o.optString("host").takeIf { o.has("host") },
            o.getInt("port"),
            ConnectionSecurity.valueOf(o.getString("connectionSecurity")),
            AuthType.valueOf(o.getString("authenticationType")),
            o.getString("username"),
            o.optString("password").takeIf { o.has("password") },
            o.optString("clientCertificateAlias").takeIf { o.has("clientCertificateAlias") },
            extra?.keys()?.asSequence()?.associateWith { extra.getString(it) } ?: emptyMap()
        )
    }
}
