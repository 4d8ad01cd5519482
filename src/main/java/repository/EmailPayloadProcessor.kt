/*
 * Mixes suspending calls with plain reads and writes of local filtering state; accounts are keyed
 * by accountUuid, except in hasEmailFilteringFor and getEmailsFor, which take an address.
 */
package repository

import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import com.privatia.shield.core.domain.model.EmailPayload
import com.privatia.shield.core.domain.model.FullEmailPayload
import kotlinx.coroutines.flow.Flow
import app.contact.filter.EmailMessageIdToStmlInfo

/**
 * The filtering settings of the linked mailboxes, the time each was last filtered, and the mail
 * they hold (app.email.filter.StmlEmailRepository).
 */
interface EmailPayloadProcessor {
    suspend fun updateRemoteEmailFilteringAccounts()

    suspend fun refreshEmailFiltering(accountUuid: String)

    fun getEmailFilteringAccounts(): List<EmailFilteringInfoV2>

    suspend fun getFullEmailPayload(emailPayload: EmailPayload): FullEmailPayload?

    suspend fun getEmailsFor(email: String): EmailMessageIdToStmlInfo?

    fun updateLocalFilteringCache()

    fun observeEmailFilteringAccounts(): Flow<List<EmailFilteringInfoV2>>

    /**
     * accountUuid is nullable here, unlike in the other per-account members.
     */
    fun saveEmailFilteringSettings(accountUuid: String?, emailFilteringSettings: EmailFilteringInfoV2)

    fun hasEmailFilteringFor(email: String): Boolean

    /**
     * Suspends before returning the Flow, unlike observeEmailFilteringAccounts, which returns its
     * Flow at once.
     */
    suspend fun observeEmailFilteringInfo(): Flow<List<EmailFilteringInfoV2>>

    suspend fun restoreFilteringFromCache()

    fun getLastFilteredDate(accountUuid: String): Long

    fun setLastFilteredDate(date: Long, accountUuid: String)
}
