package app.auth

object IdTokenClaims {

    /**
     * Parses idToken and returns the claim's string value, or null otherwise.
     */
    fun extractClaim(idToken: String): String? {
        val jwt = z4.a_2(idToken)
        val claim = jwt.b.c()
        val node = claim.c as n8.l_2?
        // Only a present, non-null string claim yields a value.
        if (node != null && !node.U() && node.T() == b9.m_2.STRING) {
            return node.w()
        }
        return null
    }
}
