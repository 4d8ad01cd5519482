/*
 * Builds Gmail API clients for a user from OAuth tokens held in tokensStore. newCredential loads
 * the user's stored tokens into a Credential, and when the library refreshes it the listener
 * writes the new tokens back to the store. A failed or incomplete refresh throws
 * AuthenticationFailedException.
 */
package com.melletix.k9.mail.store.gmail

import com.melletix.k9.mail.AuthenticationFailedException
import com.melletix.k9.mail.oauth.OAuth2TokensStore
import com.google.api.client.auth.oauth2.BearerToken
import com.google.api.client.auth.oauth2.ClientParametersAuthentication
import com.google.api.client.auth.oauth2.Credential
import com.google.api.client.auth.oauth2.CredentialRefreshListener
import com.google.api.client.auth.oauth2.TokenErrorResponse
import com.google.api.client.auth.oauth2.TokenResponse
import com.google.api.client.googleapis.javanet.GoogleNetHttpTransport
import com.google.api.client.http.HttpTransport
import com.google.api.client.json.JsonFactory
import com.google.api.client.json.gson.GsonFactory
import com.google.api.client.util.Clock
import com.google.api.services.gmail.Gmail

/**
 * Provides a Gmail API service used to connect to Gmail.
 */
class GmailApiServiceProvider(
    private val tokensStore:OAuth2TokensStore,
    // Where the client's requests go: Google's servers unless another transport is given.
    private val newTransport: () -> HttpTransport = { GoogleNetHttpTransport.newTrustedTransport() }
) {

    companion object {
        const val MESSAGES_PAGE_SIZE = 500L
    }

    // One JSON factory is shared by every credential and Gmail client built here.
    private val JSON_FACTORY: JsonFactory = GsonFactory.getDefaultInstance()

    private fun newCredential(userId: String): Credential {
        return Credential
                .Builder(BearerToken.authorizationHeaderAccessMethod())
                .setTransport(newTransport())
                .setJsonFactory(JSON_FACTORY)
                .setTokenServerEncodedUrl("https://oauth2.googleapis.com/token")
                .setClientAuthentication(ClientParametersAuthentication("YOUR_CLIENT_ID.apps.googleusercontent.com", ""))
                .setClock(Clock.SYSTEM)
                .setRefreshListeners(listOf(object : CredentialRefreshListener {
                    override fun onTokenResponse(credential: Credential?, tokenResponse: TokenResponse?) {
                        // Fails when the response lacks an access token, or when neither the
                        // response nor the credential holds a refresh token to keep.
                        if (tokenResponse?.accessToken==null||(tokenResponse.refreshToken==null&&credential?.refreshToken==null)) {
                            throw AuthenticationFailedException("Unable to authenticate with Gmail")
                        } else {
                            tokensStore.saveAccessToken(userId,tokenResponse.accessToken)
                            // A response without a refresh token keeps the credential's current
                            // one: for example, the new access token is saved and the old refresh
                            // token is saved again.
                            tokensStore.saveRefreshToken(userId,tokenResponse.refreshToken?:credential?.refreshToken!!)
                        }
                    }

                    override fun onTokenErrorResponse(credential: Credential?, tokenErrorResponse: TokenErrorResponse?) {
                        // Any error reply from the token endpoint becomes an authentication
                        // failure.
                        throw AuthenticationFailedException("Unable to authenticate with Gmail")
                    }
                }))
                .build().apply {
                    val accessToken= tokensStore.getAccessToken(userId)
                    val refreshToken=tokensStore.getRefreshToken(userId)
                    this.accessToken=accessToken
                    this.refreshToken=refreshToken
                    // Marks the loaded access token as expiring 3000 ms from now, so the library
                    // counts it as near expiry and refreshes it with the refresh token.
                    this.expirationTimeMilliseconds= System.currentTimeMillis() + (3 * 1000)
                }

    }

    fun createService(userId:String): Gmail {
        // Each call makes a new credential and calls newTransport twice: once here for the client,
        // and once in newCredential for token requests.
        return Gmail.Builder(newTransport(), JSON_FACTORY, newCredential(userId))
                .setApplicationName("App")
                .build()
    }

}
