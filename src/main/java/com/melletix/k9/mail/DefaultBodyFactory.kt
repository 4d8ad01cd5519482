package com.melletix.k9.mail

import com.melletix.k9.mail.internet.BinaryMemoryBody
import java.io.InputStream

/**
 * Keeps the bytes in memory as they come, with their transfer encoding.
 */
open class DefaultBodyFactory : BodyFactory {
    override fun createBody(contentTransferEncoding: String?, contentType: String?, inputStream: InputStream): Body {
        return BinaryMemoryBody(inputStream.readBytes(), contentTransferEncoding)
    }
}
