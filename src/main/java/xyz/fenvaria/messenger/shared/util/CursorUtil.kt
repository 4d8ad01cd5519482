package xyz.fenvaria.messenger.shared.util

import android.database.Cursor

/** Cursor helpers for Java and Kotlin callers. */
object CursorUtil {
    @JvmStatic
    fun closeSilent(cursor: Cursor?) {
        cursor?.closeSilent()
    }
}
