package mailutils

/** Header helpers written from their callers. */
object AddressUtils {
    /** The values of a header that occurs several times, joined by a space; null when it is absent. */
    @JvmStatic
    fun joinHeaderValues(values: Array<String>): String? = if (values.isEmpty()) null else values.joinToString(" ")
}
