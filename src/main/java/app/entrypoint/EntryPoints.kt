/*
 * Resolves a Hilt entry point from any Context by finding its Application, either directly from
 * applicationContext or by unwrapping ContextWrapper layers.
 */
package app.entrypoint

import android.app.Application
import android.content.Context
import android.content.ContextWrapper

object EntryPoints {

    @JvmStatic
    fun <T : Any> fromContext(context: Context, entryPoint: Class<T>): T {
        val appContext = context.applicationContext
        val value =
            if (appContext is Application) {
                appContext
            } else {
                var foundApplication: Application? = null
                var pointer = appContext
                // Follows baseContext links until an Application appears; reaching a context that
                // is not a wrapper ends the loop with nothing found, which raises the error below.
                while (pointer is ContextWrapper) {
                    pointer = pointer.baseContext
                    if (pointer is Application) {
                        foundApplication = pointer
                        break
                    }
                }
                foundApplication
                    ?: error("Could not find an Application in the given context: $appContext")
            }
        return dagger.hilt.EntryPoints.get(value, entryPoint)
    }
}
