package com.melletix.k9.mail.oauth.gmail

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Google's OAuth authorization server for Gmail mailboxes, as app.auth.GmailAuthController holds it:
 * names the mailbox an access token was given for (its userinfo endpoint).
 */
class GmailAuthorizationServer(private val userInfoEndpoint: String) {
    fun getEmail(accessToken: String): String? {
        val connection = URL(userInfoEndpoint).openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $accessToken")
        return try {
            if (connection.responseCode != 200) null
            else JSONObject(connection.inputStream.bufferedReader().readText()).optString("email").ifEmpty { null }
        } finally {
            connection.disconnect()
        }
    }
}
