package data.calllog

/** Number patterns of the call log. */
object CallLogPatterns {
    private val formatting = Regex("[^0-9+]")

    /** Drops the formatting (spaces, dashes, brackets) from a formatted number. */
    fun normalize(number: String): String = number.replace(formatting, "")
}
