package com.melletix.k9.mail

/**
 * The server refused the credentials.
 */
class AuthenticationFailedException @JvmOverloads constructor(
    message: String?,
    cause: Throwable? = null
) : MessagingException(message, cause, true)
