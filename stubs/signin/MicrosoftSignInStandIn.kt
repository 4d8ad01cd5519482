// Stands in for Microsoft's OAuth sign-in service (authorization and token endpoints), which can't be
// had here: a JDK HTTP server on loopback, for the Outlook setup's code grant in a WebView. /authorize
// signs in the mailbox named by login_hint and redirects with a one-time code; /token trades a code for
// fresh access and refresh tokens.
package signin

import com.melletix.k9.mail.oauth.v2.common.oauth.OAuthConfiguration
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class MicrosoftSignInStandIn : AutoCloseable {
    private val codes = mutableMapOf<String, String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { synchronized(this@MicrosoftSignInStandIn) { handle(it) } }
        start()
    }
    val baseUrl get() = "http://127.0.0.1:${server.address.port}"
    /** Told each mailbox and the access token given out for it, as Microsoft's IMAP then accepts it (a test hands it to GreenMail). */
    @Volatile var onAccessToken: (email: String, token: String) -> Unit = { _, _ -> }

    val configuration get() = OAuthConfiguration(
        "stml-shield", listOf("offline_access", "https://outlook.office.com/IMAP.AccessAsUser.All"),
        "$baseUrl/authorize", "$baseUrl/token", "com.privatia.shield://outlook-oauth2redirect"
    )

    private fun form(text: String?) = text.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun handle(x: HttpExchange) {
        when (x.requestURI.path) {
            "/authorize" -> {
                val query = form(x.requestURI.rawQuery)
                val email = query["login_hint"]
                val location = if (email.isNullOrBlank()) "${query["redirect_uri"]}?error=access_denied"
                else UUID.randomUUID().toString().also { codes[it] = email }.let { "${query["redirect_uri"]}?code=$it" }
                x.responseHeaders.add("Location", location)
                x.sendResponseHeaders(302, -1)
            }
            "/token" -> {
                val email = codes.remove(form(x.requestBody.readBytes().decodeToString())["code"])
                    ?: return reply(x, 400, """{"error":"invalid_grant"}""")
                val access = UUID.randomUUID().toString().also { onAccessToken(email, it) }
                reply(x, 200, """{"access_token":"$access","refresh_token":"${UUID.randomUUID()}","token_type":"Bearer","expires_in":3600}""")
            }
            else -> reply(x, 404, "{}")
        }
        x.close()
    }

    private fun reply(x: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        x.responseHeaders.add("Content-Type", "application/json")
        x.sendResponseHeaders(code, bytes.size.toLong())
        x.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
