package util

/** Written from FragmentReportBinding: the parts joined, a null part as nothing. */
object StringUtils {
    fun concat(vararg parts: String?): String = parts.joinToString("") { it.orEmpty() }
}
