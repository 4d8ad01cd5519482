package com.melletix.k9.mail

/**
 * A mail operation failed; permanentFailure tells whether retrying cannot help.
 */
open class MessagingException @JvmOverloads constructor(
    message: String?,
    cause: Throwable? = null,
    val isPermanentFailure: Boolean = false
) : Exception(message, cause) {
    constructor(message: String?, permanentFailure: Boolean) : this(message, null, permanentFailure)
    constructor(message: String?, permanentFailure: Boolean, cause: Throwable?) : this(message, cause, permanentFailure)
}
