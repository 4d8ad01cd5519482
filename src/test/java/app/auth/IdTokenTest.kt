package app.auth

import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class IdTokenTest {
    private fun token(payload: String): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        return listOf("""{"alg":"none"}""", payload).joinToString(".") { encoder.encodeToString(it.toByteArray()) } + ".sig"
    }

    @Test
    fun googleIdTokenGivesItsEmailAndOtherIssuersAreRefused() {
        val google = token("""{"iss":"https://accounts.google.com","email":"ann@example.org"}""")
        OAuthProviderValidator.validateGoogleProvider(google)
        assertEquals("ann@example.org", IdTokenClaims.extractClaim(google))
        assertNull(IdTokenClaims.extractClaim(token("""{"iss":"https://accounts.google.com","email":7}""")))
        val other = runCatching { OAuthProviderValidator.validateGoogleProvider(token("""{"iss":"https://login.example.org"}""")) }
        assertEquals(IllegalArgumentException::class.java, other.exceptionOrNull()?.javaClass)
    }
}
