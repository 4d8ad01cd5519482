/*
 * Builds a part's Body from its raw stream, transfer encoding and content type.
 */
package com.melletix.k9.mail

import java.io.InputStream

interface BodyFactory {
    @Throws(MessagingException::class)
    fun createBody(contentTransferEncoding: String?, contentType: String?, inputStream: InputStream): Body
}
