package com.melletix.k9.mail

/**
 * A MIME entity: headers plus a body. serverExtra keeps the server's id for the part.
 */
interface Part {
    var body: Body?
    var serverExtra: String?

    fun addHeader(name: String, value: String)
    fun setHeader(name: String, value: String)
    fun getHeader(name: String): Array<String>
    fun removeHeader(name: String)

    /** The lower-cased MIME type from Content-Type, text/plain when there is none. */
    val mimeType: String
        get() = MimeType.parseOrNull(getHeader("Content-Type").firstOrNull())?.type ?: "text/plain"

    fun isMimeType(type: String): Boolean = mimeType.equals(type, ignoreCase = true)
}
