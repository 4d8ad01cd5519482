package com.melletix.k9.mail.internet

import com.melletix.k9.mail.Body
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * Bytes held in memory, with the transfer encoding they came with.
 */
class BinaryMemoryBody(val data: ByteArray, val encoding: String?) : Body {
    override fun getInputStream(): InputStream = ByteArrayInputStream(data)
}
