/*
 * Reads the whole stream into a byte array and wraps it together with the given transfer encoding;
 * the content type is not used. A read failure turns into a MessagingException, so callers see a
 * single failure type.
 */
package com.melletix.k9.mail

import com.melletix.k9.mail.internet.BinaryMemoryBody
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Keeps the bytes in memory as they come, with their transfer encoding.
 */
open class DefaultBodyFactory : BodyFactory {
    override fun createBody(contentTransferEncoding: String?, contentType: String?, inputStream: InputStream): Body {
        val out = ByteArrayOutputStream()
        try {
            copyData(inputStream, out)
        } catch (e: IOException) {
            throw MessagingException("Unable to read the body", e)
        }
        return BinaryMemoryBody(out.toByteArray(), contentTransferEncoding)
    }

    /**
     * Open hook: subclasses can replace how the bytes move from input to output.
     */
    @Throws(IOException::class)
    open fun copyData(input: InputStream, output: OutputStream) {
        input.copyTo(output)
    }
}
