/*
 * Declares the contract for matching conversations against contact and filter data by id matcher
 * and phone number. The single, batch and flow-driven lookups all produce the same grouped result
 * type. It also covers blocking checks with and without message text, number lookups, search by
 * recipient name and a stream of filtering settings.
 */
package stml.shield.stmlsmscommon.data

import kotlinx.coroutines.flow.Flow
import stml.shield.stmlsmscommon.data.model.ContactsFoundGroupedResult
import stml.shield.stmlsmscommon.data.model.IdMatcherPhoneNumberPair
import stml.shield.stmlsmscommon.domain.model.FilteringSettings

interface ContactsFilterDataSource {
    fun findByMatcherIdAndPhoneNumber(searchQuery: IdMatcherPhoneNumberPair): ContactsFoundGroupedResult

    fun findAllByMatcherIdAndPhoneNumbers(searchQuery: List<IdMatcherPhoneNumberPair>): ContactsFoundGroupedResult

    fun findAllByMatcherIdAndPhoneNumbers(searchQuery: Flow<List<IdMatcherPhoneNumberPair>>): Flow<ContactsFoundGroupedResult>

    @Throws(InterruptedException::class)
    suspend fun checkShouldBeBlocked(idMatcher: String?, phoneNumber: String?): Boolean

    suspend fun lookupAndSaveLookupInfo(number: String): String?

    suspend fun lookupAndSafeAndGetLookupInfo(number: String): String?

    fun findPhoneNumbersByRecipientName(query: String): Set<String>

    fun getFilterSettingsFlow(): Flow<FilteringSettings>

    suspend fun checkSmsShouldBeBlocked(idMatcher: String?, phoneNumber: String?, text: String?): Boolean
}
