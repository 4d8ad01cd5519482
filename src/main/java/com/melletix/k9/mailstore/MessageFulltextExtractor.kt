package com.melletix.k9.mailstore

import com.melletix.k9.mail.Message
import com.melletix.k9.mail.Part
import com.melletix.k9.mail.internet.MimeMultipart

/**
 * The readable text of a message: its text/plain parts, or its text/html parts with the tags
 * taken out when there is no plain text. trim collapses runs of white space.
 */
class MessageFulltextExtractor {
    fun extractText(message: Message, trim: Boolean): String {
        val leaves = mutableListOf<Part>()
        collectLeaves(message, leaves)
        val plain = leaves.filter { it.isMimeType("text/plain") }.map { read(it) }
        val text = plain.ifEmpty {
            leaves.filter { it.isMimeType("text/html") }.map { htmlToText(read(it)) }
        }.joinToString("\n")
        return if (trim) text.replace(Regex("\\s+"), " ").trim() else text
    }

    private fun collectLeaves(part: Part, out: MutableList<Part>) {
        val body = part.body
        if (body is MimeMultipart) {
            body.bodyParts.forEach { collectLeaves(it, out) }
        } else if (body != null) {
            out.add(part)
        }
    }

    private fun read(part: Part): String = part.body!!.getInputStream().use { String(it.readBytes(), Charsets.UTF_8) }

    private fun htmlToText(html: String): String =
        html.replace(Regex("(?is)<(script|style)[^>]*>.*?</\\1>"), " ")
            .replace(Regex("<[^>]+>"), " ")
            .replace("&nbsp;", " ").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">")
}
