/*
 * Exposes the constructor's Android context as a read-only property.
 */
package app.auth

import android.content.Context

class ContextProvider(val context: Context)
