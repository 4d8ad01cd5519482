/*
 * Runs the given callback whenever the system call log changes, but only after register has been
 * called.
 */
package data.calllog

import android.content.Context
import android.database.ContentObserver
import android.provider.CallLog

class CallLogObserver(val context: Context, private val onChanged: () -> Unit) {

    val observer = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            onChanged()
        }
    }

    fun register() {
        // Passing true also reports changes to descendant URIs.
        context.contentResolver.registerContentObserver(
            CallLog.Calls.CONTENT_URI,
            true,
            observer
        )
    }
}
