package app.auth

import oauth.AuthProvider

object OAuthProviderValidator {

    /**
     * Throws unless the value from d() starts with the Google accounts URL.
     */
    fun validateGoogleProvider(
        userIdToken: String
    ) {
        val s = z4.a_2(userIdToken)
        // A null value here throws NullPointerException rather than IllegalArgumentException.
        val provider = s.b.d()!!
        if (provider.startsWith("https://accounts.google.com")) {
            AuthProvider.Google
        } else {
            throw IllegalArgumentException("Unsupported OAuth provider")
        }
    }
}
