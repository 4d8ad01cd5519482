/*
 * Turns a callback-style account setup result into a coroutine result. After logging the account's
 * email, an error completes the deferred with false and a success completes it with true.
 */
package app.email.filter

import async.ResultTask
import app.logging.AppLogger
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import kotlinx.coroutines.CompletableDeferred

internal class AccountSetupCallback(
    private val filteringInfo: EmailFilteringInfoV2,
    private val continuation: CompletableDeferred<Boolean>
) : ResultTask.Callback<String> {

    override fun onError(t: Throwable) {
        AppLogger.log("Account ${filteringInfo.email} setup error", t)
        continuation.complete(false)
    }

    /**
     * The account UUID is only received here and is not passed into the deferred.
     */
    override fun onSuccess(accountUuid: String) {
        AppLogger.log("Account ${filteringInfo.email} setup success")
        continuation.complete(true)
    }
}
