package app.check

import android.content.Context
import android.os.Handler
import android.os.Looper
import async.ResultTask
import com.melletix.k9.Account
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.mail.oauth.OAuth2Provider
import java.util.concurrent.Executors

/**
 * Checks an account's incoming server off the main thread, stores the folders it lists, and tells
 * the callback on the main thread: the account's uuid when the server let it in, else what went wrong.
 */
class AccountSetupChecker(private val messagingController: MessagingController) {
    fun check(context: Context, account: Account, callback: ResultTask.Callback<in String>, provider: OAuth2Provider?) {
        val mainThread = Handler(Looper.getMainLooper())
        executor.execute {
            try {
                messagingController.checkIncomingServerSettings(account)
                // the folder list is stored too, for the spam-folder choice that follows
                messagingController.refreshFolderList(account)
                mainThread.post { callback.onSuccess(account.uuid) }
            } catch (e: Exception) {
                mainThread.post { callback.onError(e) }
            }
        }
    }

    private companion object {
        val executor = Executors.newSingleThreadExecutor()
    }
}
