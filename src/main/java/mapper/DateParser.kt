package mapper

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Reads the server's ISO-8601 UTC dates as epoch millis; anything else throws. */
object DateParser {
    fun parse(date: String?): Long =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .parse(requireNotNull(date) { "No date" })!!.time
}
