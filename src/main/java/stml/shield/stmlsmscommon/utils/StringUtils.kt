package stml.shield.stmlsmscommon.utils

object StringUtils {
    private val ipV4 = Regex("(?<![\\d.])(?:(?:25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(?:25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(?![\\d.])")
    private val ipV6Candidate = Regex("(?<![0-9A-Fa-f:])[0-9A-Fa-f]{0,4}(?::[0-9A-Fa-f]{0,4}){2,7}(?![0-9A-Fa-f:])")

    /** The query as typed, case-insensitive. */
    fun createStmlSearchRegex(query: String): Regex = Regex(Regex.escape(query), RegexOption.IGNORE_CASE)

    /** The query's non-blank characters in order, with any whitespace allowed between them. */
    fun createStmlSearchRegexIgnoreWhitespaces(query: String): Regex =
        Regex(query.filterNot { it.isWhitespace() }.map { Regex.escape(it.toString()) }.joinToString("\\s*"), RegexOption.IGNORE_CASE)

    fun findFirstIpV4Address(text: String): String? = ipV4.find(text)?.value

    fun findFirstIpV6Address(text: String): String? = ipV6Candidate.findAll(text).map { it.value }.firstOrNull(::isIpV6)

    /** Eight groups of one to four hex digits, or fewer around a single "::". */
    private fun isIpV6(s: String): Boolean {
        val halves = s.split("::")
        if (halves.size > 2) return false
        val groups = halves.flatMap { h -> if (h.isEmpty()) emptyList() else h.split(":") }
        if (groups.any { it.isEmpty() || it.length > 4 }) return false
        return if (halves.size == 2) groups.size < 8 else groups.size == 8
    }
}
