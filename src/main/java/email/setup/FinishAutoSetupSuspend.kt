/*
 * Suspending callable that hands the account to the owner's requestAuthorization when invoked.
 */
package email.setup

import com.melletix.k9.Account

class FinishAutoSetupSuspend(
    val owner: GmailAccountSetup,
    val account: Account
) {
    suspend operator fun invoke() {
        owner.requestAuthorization(account)
    }
}
