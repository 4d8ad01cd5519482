package app.email.filter

import app.account.AccountSetup
import app.logging.AppLogger
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import wq.u_2

internal class AccountSetupCallback(
    private val filteringInfo: EmailFilteringInfoV2,
    private val continuation: u_2<Boolean>
) : AccountSetup.Callback<String> {

    /**
     * The error is logged with the account email, and the continuation receives false instead of
     * the exception.
     */
    override fun onError(t: Throwable) {
        AppLogger.log("Account ${filteringInfo.email} setup error", t)
        continuation.O(false)
    }

    /**
     * The account uuid is not passed on. The continuation receives only true.
     */
    override fun onSuccess(accountUuid: String) {
        AppLogger.log("Account ${filteringInfo.email} setup success")
        continuation.O(true)
    }
}
