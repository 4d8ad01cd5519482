/*
 * Wraps a Context in one public property so it travels as one value.
 */
package blocking

import android.content.Context

class ApplicationContextHolder(
    val context: Context
)
