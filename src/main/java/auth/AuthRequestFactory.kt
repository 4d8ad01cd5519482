package auth

/** Makes the sign-in request for a mailbox on [host] (written from its caller). */
fun interface AuthRequestFactory {
    fun createAuthRequestIntent(host: String, email: String?): Any?
}
