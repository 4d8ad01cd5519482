/*
 * Wraps an Android Context in a single property, visible only inside the module.
 */
package app.email

import android.content.Context

internal class ContextHolder(val context: Context)
