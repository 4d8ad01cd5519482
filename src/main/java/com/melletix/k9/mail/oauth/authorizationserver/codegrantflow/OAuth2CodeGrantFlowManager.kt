package com.melletix.k9.mail.oauth.authorizationserver.codegrantflow

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.webkit.WebViewClient
import com.melletix.k9.mail.oauth.OAuth2TokensStore
import com.melletix.k9.mail.oauth.v2.common.oauth.OAuthConfiguration
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

/**
 * Hands the engine's code grant sign-in prompts to the screen that is shown now: a mailbox without an
 * access token gets the authorization server's ([configuration]) sign-in page in that screen's
 * WebView, whose redirect brings the code that is traded for the tokens.
 */
class OAuth2CodeGrantFlowManager(private val configuration: OAuthConfiguration, private val tokensStore: OAuth2TokensStore) {
    var promptRequestHandler: OAuth2PromptRequestHandler? = null
        private set

    fun setPromptRequestHandler(handler: OAuth2PromptRequestHandler?) {
        promptRequestHandler = handler
    }

    /** The mailbox's access token; without one the sign-in page goes to the prompt handler and the user must sign in first. */
    fun getAccessToken(email: String): String = tokensStore.getAccessToken(email) ?: run {
        val url = Uri.parse(configuration.authorizationEndpoint).buildUpon()
            .appendQueryParameter("client_id", configuration.clientId)
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("redirect_uri", configuration.redirectUri)
            .appendQueryParameter("scope", configuration.scopes.joinToString(" "))
            .appendQueryParameter("login_hint", email).build().toString()
        promptRequestHandler?.handleRedirectUrl(RedirectClient(email), url)
        throw OAuth2NeedUserPromptException()
    }

    /** Catches the sign-in page's redirect: its code is traded for the tokens off the main thread. */
    private inner class RedirectClient(private val email: String) : WebViewClient() {
        @Deprecated("The WebView's request form hands on to this one")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (!url.startsWith(configuration.redirectUri)) return false
            val handler = promptRequestHandler ?: return true
            val code = Uri.parse(url).getQueryParameter("code")
                ?: return true.also { handler.onError(Uri.parse(url).getQueryParameter("error") ?: "access_denied") }
            handler.onObtainCodeSuccessful(email)
            val main = Handler(Looper.getMainLooper())
            Thread {
                val error = runCatching { exchange(code) }.exceptionOrNull()
                main.post { if (error == null) handler.onObtainAccessTokenSuccessful(email) else handler.onError(error.message ?: "$error") }
            }.start()
            return true
        }

        private fun exchange(code: String) {
            val form = mapOf("grant_type" to "authorization_code", "code" to code, "redirect_uri" to configuration.redirectUri,
                "client_id" to configuration.clientId).entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }
            val connection = URL(configuration.tokenEndpoint).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                connection.outputStream.use { it.write(form.toByteArray()) }
                val ok = connection.responseCode == 200
                val json = JSONObject((if (ok) connection.inputStream else connection.errorStream).bufferedReader().readText())
                if (!ok) throw IOException(json.optString("error", "token request failed"))
                tokensStore.saveAccessToken(email, json.getString("access_token"))
                json.optString("refresh_token").ifEmpty { null }?.let { tokensStore.saveRefreshToken(email, it) }
            } finally {
                connection.disconnect()
            }
        }
    }
}
