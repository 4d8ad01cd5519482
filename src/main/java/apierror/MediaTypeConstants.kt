/*
 * Holds the JSON media type with a UTF-8 charset, parsed once and shared.
 */
package apierror

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

object MediaTypeConstants {
    val JSON: MediaType = "application/json; charset=utf-8".toMediaType()
}
