package app.auth

import com.auth0.jwt.JWT

object IdTokenClaims {

    /**
     * Parses idToken and returns the claim's string value, or null otherwise.
     */
    fun extractClaim(idToken: String): String? {
        val jwt = JWT.decode(idToken)
        val claim = jwt.getClaim("email")
        // Only a present, non-null string claim yields a value.
        return claim.asString()
    }
}
