/*
 * Looks up a mailbox's domain in the bundled providers XML and returns the incoming and outgoing
 * servers listed for it. It walks the file once with a pull parser. A flag turns on at a provider
 * tag whose domain matches and off at that provider's end tag, and each incoming or outgoing tag
 * met while the flag is on is collected in file order. A server whose host is a key of
 * serversByHost is replaced by that entry.
 */
package com.melletix.k9.autodiscovery.providersxml

import android.content.Context
import com.melletix.k9.mail.AuthType
import com.melletix.k9.mail.ConnectionSecurity
import com.privatia.shield.R
import org.xmlpull.v1.XmlPullParser

/**
 * Finds a mailbox's servers by its domain in the bundled provider list (res/xml/providers.xml).
 */
class ProvidersXmlDiscovery(
    private val context: Context,
    /** Servers reached elsewhere than the list names, by the list's host (a setting: a server on this machine). */
    private val serversByHost: Map<String, DiscoveredServerSettings> = emptyMap()
) {
    data class DiscoveredServerSettings(
        val protocol: String,
        val host: String?,
        val port: Int,
        val security: ConnectionSecurity,
        val authType: AuthType?,
    )

    class DiscoveryResults(val incoming: List<DiscoveredServerSettings>, val outgoing: List<DiscoveredServerSettings>)

    fun discover(email: String): DiscoveryResults? {
        val domain = email.substringAfterLast('@').lowercase()
        val incoming = mutableListOf<DiscoveredServerSettings>()
        val outgoing = mutableListOf<DiscoveredServerSettings>()
        var inProvider = false
        context.resources.getXml(R.xml.providers).use { xml ->
            while (xml.next() != XmlPullParser.END_DOCUMENT) {
                // This check comes before the start-tag filter, because every other event is
                // skipped by that filter.
                if (xml.eventType == XmlPullParser.END_TAG && xml.name == "provider") inProvider = false
                if (xml.eventType != XmlPullParser.START_TAG) continue
                fun attr(name: String) = xml.getAttributeValue(null, name)
                when (xml.name) {
                    "provider" -> inProvider = attr("domain") == domain
                    "incoming", "outgoing" -> if (inProvider) {
                        val settings = DiscoveredServerSettings(
                            attr("type"), attr("host"), attr("port").toInt(),
                            ConnectionSecurity.valueOf(attr("security")), attr("auth")?.let(AuthType::valueOf)
                        )
                        // The whole entry is replaced, port and security included, not just the
                        // host.
                        val server = serversByHost[settings.host] ?: settings
                        if (xml.name == "incoming") incoming += server else outgoing += server
                    }
                }
            }
        }
        /**
         * Null when no provider matched the domain or the matching provider listed no servers.
         */
        return if (incoming.isEmpty() && outgoing.isEmpty()) null else DiscoveryResults(incoming, outgoing)
    }
}
