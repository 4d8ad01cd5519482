/*
 * One part inside a MimeMultipart. Header calls go to the part's own MimeHeader, and writeHeaderTo
 * lets MimeMultipart write that header block ahead of the body. A null body writes nothing after
 * the header.
 */
package com.melletix.k9.mail.internet

import com.melletix.k9.mail.Body
import com.melletix.k9.mail.Part
import java.io.OutputStream

open class MimeBodyPart @JvmOverloads constructor(override var body: Body? = null) : Part {
    private val header = MimeHeader()
    override var serverExtra: String? = null

    override fun addHeader(name: String, value: String) = header.addHeader(name, value)
    override fun setHeader(name: String, value: String) = header.setHeader(name, value)
    override fun getHeader(name: String): Array<String> = header.getHeader(name)
    override fun removeHeader(name: String) = header.removeHeader(name)
    fun writeHeaderTo(out: OutputStream) = header.writeTo(out)
}
