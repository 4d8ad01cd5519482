/*
 * Stores the given Android context in a read-only context property.
 */
package app.auth

import android.content.Context

class ContextHolder(context: Context) {
    val context : Context = context
}
