/*
 * Decodes an ID token and throws IllegalArgumentException unless its issuer starts with the Google
 * accounts prefix; a missing issuer throws NullPointerException.
 */
package app.auth

import com.auth0.jwt.JWT

object OAuthProviderValidator {

    @JvmStatic
    fun validateGoogleProvider(
        userIdToken: String
    ) {
        val s = JWT.decode(userIdToken)
        val provider = s.issuer!!
        if (provider.startsWith("https://accounts.google.com")) {
            AuthProvider.Google
        } else {
            throw IllegalArgumentException("Unsupported OAuth provider")
        }
    }
}
