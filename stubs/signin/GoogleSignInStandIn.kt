// Stands in for Google's OAuth sign-in service (authorization, token and userinfo endpoints), which
// can't be had here: a JDK HTTP server on loopback. /authorize signs in the mailbox named by
// login_hint (or the one given to the constructor) and redirects with a one-time code; /token trades
// a code for fresh access and refresh tokens and an unsigned ID token naming the mailbox (echoing the
// request's client id and nonce, as AppAuth checks them); /userinfo names the mailbox of an access token.
package signin

import com.melletix.k9.mail.oauth.v2.common.oauth.OAuthConfiguration
import com.melletix.k9.mail.oauth.v2.common.oauth.SignInConfigurationProvider
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.UUID

class GoogleSignInStandIn(private val mailbox: String = "user@gmail.com") : SignInConfigurationProvider, AutoCloseable {
    private val codes = mutableMapOf<String, String>()
    private val requests = mutableMapOf<String, Map<String, String>>()
    private val accessTokens = mutableMapOf<String, String>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { synchronized(this@GoogleSignInStandIn) { handle(it) } }
        start()
    }
    val baseUrl get() = "http://127.0.0.1:${server.address.port}"
    val userInfoEndpoint get() = "$baseUrl/userinfo"
    /** Told each refresh token given out, as Google's Gmail API then accepts it (a test hands it to the Gmail API stand-in). */
    @Volatile var onRefreshToken: (String) -> Unit = {}

    override fun getConfiguration() = OAuthConfiguration(
        "stml-shield", listOf("email", "https://mail.google.com/"), "$baseUrl/authorize", "$baseUrl/token",
        "com.privatia.shield:/oauth2redirect"
    )

    private fun form(text: String?) = text.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun handle(x: HttpExchange) {
        val query = form(x.requestURI.rawQuery)
        when (x.requestURI.path) {
            "/authorize" -> {
                val code = UUID.randomUUID().toString()
                codes[code] = query["login_hint"]?.takeIf { it.isNotBlank() } ?: mailbox
                requests[code] = query
                val state = URLEncoder.encode(query["state"].orEmpty(), "UTF-8")
                x.responseHeaders.add("Location", "${query["redirect_uri"]}?code=$code&state=$state")
                x.sendResponseHeaders(302, -1)
            }
            "/token" -> {
                val code = form(x.requestBody.readBytes().decodeToString())["code"]
                val email = codes.remove(code)
                if (email == null) return reply(x, 400, """{"error":"invalid_grant"}""")
                val access = UUID.randomUUID().toString()
                accessTokens[access] = email
                val id = idToken(email, requests.remove(code).orEmpty())
                val refresh = UUID.randomUUID().toString().also(onRefreshToken)
                reply(x, 200, """{"access_token":"$access","refresh_token":"$refresh","id_token":"$id","token_type":"Bearer","expires_in":3600}""")
            }
            "/userinfo" -> accessTokens[x.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")]
                ?.let { reply(x, 200, """{"email":"$it"}""") } ?: reply(x, 401, """{"error":"invalid_token"}""")
            else -> reply(x, 404, "{}")
        }
        x.close()
    }

    private fun idToken(email: String, request: Map<String, String>): String {
        fun part(json: String) = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray())
        val now = System.currentTimeMillis() / 1000
        val nonce = request["nonce"]?.let { ",\"nonce\":\"$it\"" }.orEmpty()
        return part("""{"alg":"none"}""") + "." + part("""{"iss":"https://accounts.google.com","sub":"$email","aud":"${request["client_id"]}",""" +
            """"email":"$email","iat":$now,"exp":${now + 3600}$nonce}""") + "."
    }

    private fun reply(x: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        x.responseHeaders.add("Content-Type", "application/json")
        x.sendResponseHeaders(code, bytes.size.toLong())
        x.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
