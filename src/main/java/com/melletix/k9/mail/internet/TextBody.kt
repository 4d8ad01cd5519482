package com.melletix.k9.mail.internet

import com.melletix.k9.mail.Body
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * Decoded text kept as a String; read back as UTF-8.
 */
class TextBody(val text: String) : Body {
    override fun getInputStream(): InputStream = ByteArrayInputStream(text.toByteArray(Charsets.UTF_8))
}
