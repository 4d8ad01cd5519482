package app.email

import app.domain.UserRepositoryHolder
import com.privatia.shield.core.domain.model.AccountInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * How many linked mailboxes the user's subscription (the stored account info) lets the app filter.
 * A freemium user gets none.
 */
class GetUserEmailRestrictions(private val getUserAccount: UserRepositoryHolder) {

    enum class AccountType { FREEMIUM, PREMIUM, TRIAL }

    data class Restrictions(val accountType: AccountType, val restrictions: Boolean, val allowedAccountCount: Int)

    /** An account info that can't be read counts as freemium. */
    fun getRestrictions(): Flow<Restrictions> =
        getUserAccount.userRepository.observeAccountChanges().map(::restrictionsOf).catch { emitFreemium() }

    /** True when the mailbox at this position of the linked list is past what the user may filter. */
    suspend operator fun invoke(index: Int): Boolean =
        index >= restrictionsOf(getUserAccount.userRepository.observeAccountChanges().first()).allowedAccountCount

    private fun restrictionsOf(account: AccountInfo): Restrictions = when {
        account.isFreemium -> Restrictions(AccountType.FREEMIUM, false, 0)
        account.subscriptionTier == com.privatia.shield.core.domain.model.SubscriptionTier.TRIAL ->
            Restrictions(AccountType.TRIAL, true, Int.MAX_VALUE)
        else -> Restrictions(AccountType.PREMIUM, true, Int.MAX_VALUE)
    }
}
