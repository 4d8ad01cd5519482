/*
 * Turns a timestamp into a short label relative to now, using the app language's locale or else
 * the default one. The label is a time of day for today, a weekday name within six days and
 * dd.MM.yy otherwise. AM and PM markers are set to lowercase "am" and "pm".
 */
package app.domain

import android.content.Context
import android.text.format.DateFormat
import app.mail.helpers.AppLanguageManager
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class TimestampFormatter(
    private val context: Context,
    private val languageManager: AppLanguageManager,
) {




    /**
     * Used only to compare calendar days as yyyyMMdd strings, in the default locale and time zone.
     */
    private val lazyDateFormat by lazy { SimpleDateFormat("yyyyMMdd") }

    fun formatTimestamp(timestamp: Long): String {
        // Resolve locale once
        val locale = languageManager.locale ?: Locale.getDefault()

        val today = System.currentTimeMillis()
        val todayStr = lazyDateFormat.format(Date(today))
        val dateStr = lazyDateFormat.format(Date(timestamp))

        val skeleton = when {
            todayStr == dateStr -> if (DateFormat.is24HourFormat(context)) "HH:mm" else "hh:mm a"
            // The gap is measured in milliseconds and applies to both past and future times: 5
            // days away gives the weekday name, while 7 days away gives dd.MM.yy.
            kotlin.math.abs(System.currentTimeMillis() - timestamp) > TimeUnit.DAYS.toMillis(6) ->
                return SimpleDateFormat("dd.MM.yy", locale).run {
                    val symbols = DateFormatSymbols(locale)
                    symbols.setAmPmStrings(arrayOf("am", "pm"))
                    dateFormatSymbols = symbols
                    format(Date(timestamp))
                }
            else -> "EEEE"
        }

        // Build pattern once per call
        val pattern = DateFormat.getBestDateTimePattern(locale, skeleton)
        val sdf = SimpleDateFormat(pattern, locale)
        val symbols = DateFormatSymbols(locale)
        symbols.setAmPmStrings(arrayOf("am", "pm"))
        sdf.dateFormatSymbols = symbols
        return sdf.format(Date(timestamp))
    }
}
