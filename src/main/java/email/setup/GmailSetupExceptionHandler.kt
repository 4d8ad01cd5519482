/*
 * Coroutine exception handler for the Gmail setup that turns any uncaught failure into a generic
 * app error message shown by the setup screen.
 */
package email.setup

import android.os.Handler
import android.os.Looper
import com.privatia.shield.R
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class GmailSetupExceptionHandler(
    private val setup: GmailAccountSetup
) : AbstractCoroutineContextElement(key = CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Posting to the main looper runs the UI call on the main thread, whichever thread raised
        // the failure. A null context skips the message entirely.
        Handler(Looper.getMainLooper()).post {
            setup.context?.let {
                val message = it.getString(R.string.common_app_error)
                setup.showMessage(message)
            }
        }
    }
}
