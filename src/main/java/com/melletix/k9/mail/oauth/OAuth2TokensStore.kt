/*
 * Keeps each mailbox's OAuth 2.0 access and refresh tokens in app-private shared preferences,
 * under keys made of the address plus ".access" or ".refresh". Writes use apply(), so reads see
 * the new value at once while the disk write finishes in the background.
 */
package com.melletix.k9.mail.oauth

import android.content.Context

/**
 * The OAuth 2.0 tokens of each signed-in mailbox, kept in private shared preferences by address.
 */
class OAuth2TokensStore(context: Context) : OAuth2TokenProvider {
    private val storage = context.getSharedPreferences("oauth2_tokens", Context.MODE_PRIVATE)

    /**
     * Null when no access token was saved for this address or it was invalidated.
     */
    fun getAccessToken(email: String): String? = storage.getString("$email.access", null)

    fun getRefreshToken(email: String): String? = storage.getString("$email.refresh", null)

    fun saveAccessToken(email: String, token: String) {
        storage.edit().putString("$email.access", token).apply()
    }

    fun saveRefreshToken(email: String, token: String) {
        storage.edit().putString("$email.refresh", token).apply()
    }

    /**
     * Only the access key is removed; the refresh token for the same address stays.
     */
    fun invalidateAccessToken(email: String) {
        storage.edit().remove("$email.access").apply()
    }

    fun invalidateRefreshToken(email: String) {
        storage.edit().remove("$email.refresh").apply()
    }
}
