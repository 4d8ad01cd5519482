/*
 * Every message-logging entry point passes an Android log priority to emit, so each alias for a
 * level makes the same Timber call. The two single-Throwable overloads skip emit and log the error
 * with no message.
 */
package logging

import android.util.Log
import timber.log.Timber

/**
 * The app's logger: Timber under the names its callers use. A Throwable among the arguments goes to
 * Timber as the error; the other arguments format the message.
 */
object AppLogger {
    /**
     * The three fields and getLogger all return this same object, so callers that fetch a logger
     * instance reach these same methods.
     */
    @JvmField val logger = this
    @JvmField val instance = this
    @JvmField val tree = this
    fun getLogger() = this

    fun d(message: String?, vararg args: Any?) = emit(Log.DEBUG, message, args)
    fun debug(message: String?, vararg args: Any?) = emit(Log.DEBUG, message, args)
    fun log(message: String?, vararg args: Any?) = emit(Log.DEBUG, message, args)
    fun logFormat(message: String?, vararg args: Any?) = emit(Log.DEBUG, message, args)
    fun k(message: String?, vararg args: Any?) = emit(Log.DEBUG, message, args)
    fun i(message: String?, vararg args: Any?) = emit(Log.INFO, message, args)
    fun info(message: String?, vararg args: Any?) = emit(Log.INFO, message, args)
    fun w(message: String?, vararg args: Any?) = emit(Log.WARN, message, args)
    fun warn(message: String?, vararg args: Any?) = emit(Log.WARN, message, args)
    fun e(message: String?, vararg args: Any?) = emit(Log.ERROR, message, args)
    fun error(message: String?, vararg args: Any?) = emit(Log.ERROR, message, args)
    fun e(t: Throwable?) = Timber.e(t)
    fun error(t: Throwable?) = Timber.e(t)

    private fun emit(priority: Int, message: String?, args: Array<out Any?>) {
        // Only the first Throwable becomes the error, and every Throwable is removed from the
        // format arguments. For example, args (1, e1, e2) give t = e1 and format arguments [1], so
        // e2 is not logged at all.
        val t = args.firstOrNull { it is Throwable } as Throwable?
        val rest = args.filter { it !is Throwable }.toTypedArray()
        Timber.log(priority, t, message, *rest)
    }
}
