/*
 * Parses a Content-Type value: everything after ';' is cut off, and the rest is trimmed and
 * lower-cased. type keeps the whole "type/subtype" string.
 */
package com.melletix.k9.mail

/**
 * A parsed "type/subtype; params" value; only the type and subtype are kept.
 */
class MimeType private constructor(val type: String, val subtype: String) {
    companion object {
        @JvmStatic
        fun parse(value: String): MimeType =
            parseOrNull(value) ?: throw IllegalArgumentException("Invalid MIME type: $value")

        @JvmStatic
        fun parseOrNull(value: String?): MimeType? {
            val base = value?.substringBefore(';')?.trim()?.lowercase() ?: return null
            val slash = base.indexOf('/')
            // Example: "Text/HTML; charset=utf-8" gives "text/html" with subtype "html"; "text/"
            // and "/plain" give null.
            if (slash <= 0 || slash == base.length - 1) return null
            return MimeType(base, base.substring(slash + 1))
        }
    }
}
