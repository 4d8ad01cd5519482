package com.melletix.k9.preferences

import com.melletix.k9.Account
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapNotNull

/**
 * Gives out the accounts and their changes.
 */
interface AccountManager {
    fun getAccount(accountUuid: String): Account?

    /** The account now and after each save, while it exists. */
    fun getAccountFlow(accountUuid: String): Flow<Account>

    companion object {
        /** Re-reads the account each time [changes] moves on. */
        @JvmStatic
        fun accountFlow(accountManager: AccountManager, accountUuid: String, changes: StateFlow<Int>): Flow<Account> =
            changes.mapNotNull { accountManager.getAccount(accountUuid) }
    }
}
