package validation

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.melletix.k9.Account
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.mail.oauth.OAuth2Provider

/**
 * Checks an account's incoming server settings off the main thread, stores the folders the server
 * lists, and reports the result on the main thread.
 */
class AccountValidator(private val messagingController: MessagingController) {
    interface Callback<in T> {
        fun onSuccess(str: T)
        fun onError(e: Throwable)
    }

    fun authenticate(context: Context, account: Account, callback: Callback<String>, provider: OAuth2Provider?) =
        validate(context, account, callback, provider)

    fun validate(context: Context, account: Account, callback: Callback<String>, provider: OAuth2Provider?) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            // a mailbox that lets the app in leaves its folder list stored, for the spam-folder choice that follows
            val error = runCatching {
                messagingController.checkIncomingServerSettings(account)
                messagingController.refreshFolderList(account)
            }.exceptionOrNull()
            main.post {
                if (error == null) callback.onSuccess(account.email ?: "") else callback.onError(error)
            }
        }.start()
    }
}
