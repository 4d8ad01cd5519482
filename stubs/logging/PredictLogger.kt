/*
 * Stands in for the on-device predictor library's logger (not served): messages go to the
 * platform log under the library's tag, prefixed with the logging class.
 */
package logging

import android.util.Log

class PredictLogger(private val tag: String, private val prefix: String) {
    fun debug(message: String, vararg args: Any?) {
        Log.d(tag, "$prefix: " + if (args.isEmpty()) message else String.format(message, *args))
    }

    fun error(message: String) {
        Log.e(tag, "$prefix: $message")
    }
}
