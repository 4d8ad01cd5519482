package com.melletix.k9.mail

import java.io.InputStream
import java.io.OutputStream

/**
 * Content of a part; a leaf holds bytes or text, a multipart holds parts.
 */
interface Body {
    @Throws(MessagingException::class)
    fun getInputStream(): InputStream

    fun writeTo(out: OutputStream) {
        getInputStream().use { it.copyTo(out) }
    }
}
