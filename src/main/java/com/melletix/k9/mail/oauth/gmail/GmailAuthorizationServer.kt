package com.melletix.k9.mail.oauth.gmail

import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Google's OAuth authorization server for Gmail mailboxes, as app.auth.GmailAuthController holds it:
 * names the mailbox an access token was given for (its userinfo endpoint).
 */
class GmailAuthorizationServer(private val userInfoEndpoint: String) {
    /** The account's phone number (the userinfo's phone_number claim), as the login screen prefills it. */
    fun getPhoneNumbers(accessToken: String): List<String> = listOfNotNull(userInfo(accessToken)?.optString("phone_number")?.ifEmpty { null })

    private fun userInfo(accessToken: String): JSONObject? {
        val connection = URL(userInfoEndpoint).openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $accessToken")
        return try {
            if (connection.responseCode != 200) null else JSONObject(connection.inputStream.bufferedReader().readText())
        } finally {
            connection.disconnect()
        }
    }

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
