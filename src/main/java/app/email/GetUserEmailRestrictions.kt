package app.email

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import premium.CheckPremiumStatus

/**
 * How many linked mailboxes the user's subscription (as the app's server reports it) lets the app
 * filter. A freemium user gets none.
 */
class GetUserEmailRestrictions(private val checkPremiumStatus: CheckPremiumStatus) {

    enum class AccountType { FREEMIUM, PREMIUM, TRIAL }

    data class Restrictions(val accountType: AccountType, val restrictions: Boolean, val allowedAccountCount: Int)

    fun getRestrictions(): Flow<Restrictions> = flow { emit(current()) }

    /** True when the mailbox at this position of the linked list is past what the user may filter. */
    suspend operator fun invoke(index: Int): Boolean = index >= current().allowedAccountCount

    private suspend fun current(): Restrictions {
        val info = checkPremiumStatus.authRepository.checkPremiumStatus()
        return when {
            info.isTrial() -> Restrictions(AccountType.TRIAL, true, Int.MAX_VALUE)
            !info.isFreemium -> Restrictions(AccountType.PREMIUM, true, Int.MAX_VALUE)
            else -> Restrictions(AccountType.FREEMIUM, false, 0)
        }
    }
}
