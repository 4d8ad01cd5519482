package xyz.fenvaria.messenger.shared.util

import android.database.Cursor

/**
 * Closes the cursor, ignoring a failure to close.
 */
fun Cursor.closeSilent() {
    try {
        close()
    } catch (_: Exception) {
    }
}
