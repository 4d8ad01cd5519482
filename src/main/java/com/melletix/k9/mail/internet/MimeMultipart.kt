/*
 * Serializes a list of MimeBodyParts into one multipart body in memory, rebuilding the bytes on
 * every getInputStream() call. Each part is written as a "--boundary" line, its header block, a
 * blank line, its body and a CRLF, and a "--boundary--" line closes the body. Nested multiparts
 * write themselves through their own getInputStream, each with its own boundary.
 */
package com.melletix.k9.mail.internet

import com.melletix.k9.mail.Body
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream

/**
 * A multipart body: its parts in order and its subtype (mixed, alternative, ...).
 */
class MimeMultipart(val boundary: String) : Body {
    private val parts = mutableListOf<MimeBodyPart>()
    var subType: String = "mixed"
        private set

    val bodyParts: List<MimeBodyPart>
        get() = parts

    val mimeType: String
        get() = "multipart/$subType"

    fun setSubType(subType: String) {
        this.subType = subType
    }

    fun addBodyPart(part: MimeBodyPart) {
        parts.add(part)
    }

    override fun getInputStream(): InputStream {
        val out = ByteArrayOutputStream()
        for (part in parts) {
            out.write("--$boundary\r\n".toByteArray())
            // A nested multipart's part names the boundary that its body writes.
            (part.body as? MimeMultipart)?.let {
                part.setHeader("Content-Type", "${it.mimeType}; boundary=\"${it.boundary}\"")
            }
            part.writeHeaderTo(out)
            out.write("\r\n".toByteArray())
            part.body?.writeTo(out)
            out.write("\r\n".toByteArray())
        }
        out.write("--$boundary--\r\n".toByteArray())
        return ByteArrayInputStream(out.toByteArray())
    }

    companion object {
        @JvmStatic
        fun newInstance(): MimeMultipart = MimeMultipart("----" + java.util.UUID.randomUUID().toString())
    }
}
