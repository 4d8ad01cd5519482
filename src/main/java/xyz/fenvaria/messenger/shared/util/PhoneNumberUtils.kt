package xyz.fenvaria.messenger.shared.util

/**
 * Phone number text helpers of the messenger.
 */
object PhoneNumberUtils {

    /**
     * Drops the formatting from a number, keeping its digits and a leading "+": "(415) 555-0123"
     * gives "4155550123", "+1 415-555-0123" gives "+14155550123". A sender name such as "Bank" is
     * kept as it is (trimmed) when keepNames is set; otherwise its letters are dropped too.
     */
    @JvmStatic
    @JvmOverloads
    fun clearFormatting(number: String, keepNames: Boolean = false): String {
        val trimmed = number.trim()
        if (keepNames && trimmed.any { it.isLetter() }) return trimmed
        return trimmed.filterIndexed { i, c -> c.isDigit() || (c == '+' && i == 0) }
    }
}
