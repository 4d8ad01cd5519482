/*
 * Decodes and parses header values. Both paths first unfold continuation lines. When Jakarta Mail
 * rejects the input, decoding falls back to the unfolded text and address parsing falls back to an
 * empty list.
 */
package com.melletix.k9.mail.internet

import com.melletix.k9.mail.Address
import jakarta.mail.internet.InternetAddress

/**
 * Header and MIME type helpers; RFC 2047 decoding and address parsing hand on to Jakarta Mail.
 */
object MimeUtility {
    @JvmStatic
    fun isMultipart(mimeType: String?): Boolean = mimeType != null && mimeType.lowercase().startsWith("multipart/")

    @JvmStatic
    fun unfoldAndDecode(value: String): String {
        val unfolded = unfold(value)
        return try {
            jakarta.mail.internet.MimeUtility.decodeText(unfolded)
        } catch (e: java.io.UnsupportedEncodingException) {
            unfolded
        }
    }

    /**
     * Example: "Re: a\r\n\tb" becomes "Re: a b"; each line break plus one space or tab is replaced
     * by a single space.
     */
    private fun unfold(value: String) = value.replace(Regex("\r?\n[ \t]"), " ")

    @JvmStatic
    fun parseAddresses(value: String): List<Address> {
        return try {
            InternetAddress.parseHeader(unfold(value), false).mapNotNull { a ->
                a.address?.let { Address(it, a.personal) }
            }
        } catch (e: jakarta.mail.internet.AddressException) {
            emptyList()
        }
    }
}
