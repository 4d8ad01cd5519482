/*
 * Keeps header fields as an ordered list of name-value pairs, so repeated fields such as Received
 * keep both their order and their duplicates.
 */
package com.melletix.k9.mail.internet

import java.io.OutputStream

/**
 * Header fields in their order; names match without regard to case.
 */
class MimeHeader {
    private val fields = mutableListOf<Pair<String, String>>()

    fun addHeader(name: String, value: String) {
        fields.add(name to value)
    }

    /**
     * Drops every field with this name, in any letter case, and then appends the new field at the
     * end.
     */
    fun setHeader(name: String, value: String) {
        removeHeader(name)
        addHeader(name, value)
    }

    fun getHeader(name: String): Array<String> =
        fields.filter { it.first.equals(name, ignoreCase = true) }.map { it.second }.toTypedArray()

    fun removeHeader(name: String) {
        fields.removeAll { it.first.equals(name, ignoreCase = true) }
    }

    fun writeTo(out: OutputStream) = fields.forEach { (name, value) -> out.write("$name: $value\r\n".toByteArray()) }

    /**
     * Names keep their first-seen spelling, so "Subject" and "subject" are both listed.
     */
    val headerNames: Set<String>
        get() = fields.mapTo(LinkedHashSet()) { it.first }
}
