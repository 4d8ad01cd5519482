/*
 * Joins non-null, non-blank name parts with spaces and strips the result down to ASCII.
 */
package app.domain

import java.text.Normalizer

object NameNormalizer {
        fun normalizeName(vararg value: String?): String {
            val combined = value.filterNotNull().filter { it.isNotBlank() }.joinToString(" ").trim()
            // NFD splits "é" into "e" plus a mark that the regex removes, so "José" becomes
            // "Jose".
            return Normalizer.normalize(combined, Normalizer.Form.NFD)
                .replace("[^\\p{ASCII}]".toRegex(), "")
        }
    }
