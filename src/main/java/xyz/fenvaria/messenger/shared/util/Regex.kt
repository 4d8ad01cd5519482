package xyz.fenvaria.messenger.shared.util

import android.util.Patterns
import java.util.regex.Pattern

/**
 * Patterns the app matches message text against.
 */
object Regex {
    val WEB_URL: Pattern = Patterns.WEB_URL
}
