/*
 * Resolves a phone number to a LookupEntry by merging local contacts, then locally stored filter
 * records, then optionally a remote lookup. lookupEntry drives the flow: each field keeps the
 * first non-blank value found, so contacts outrank filter records, and the remote call runs only
 * when no display name was found locally. lookupResponse and lookupDetails share cachedLookup,
 * which keeps per-key Deferred results for ten seconds in two maps, each touched only while its
 * own Mutex is held. buildLookupEntry falls back to the searched number when no name is known.
 */
package com.privatia.shield.core.data

import apierror.ApiErrorWrapper
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.sync.Mutex
import app.database.dao.ContactQueryDao
import app.database.dao.ContactsDao
import app.domain.FilterRecordNames
import app.domain.PhoneNumberFormatter
import logging.AppLogger
import app.preferences.PreferenceStore
import dagger.Lazy
import repository.AccountStore
import repository.ContactRepository
import repository.LookupApi
import com.privatia.shield.core.data.api.StmlApi
import com.privatia.shield.core.data.api.model.ApiLookupDetail
import com.privatia.shield.core.data.api.model.ApiLookupResponse
import com.privatia.shield.core.data.api.model.LookupDetailRequest
import com.privatia.shield.core.data.api.model.NewLookup
import com.privatia.shield.core.domain.model.LookupEntry
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type
import java.util.HashMap
import java.util.UUID

class StmlLookupRepository(
    private val filterDao: ContactQueryDao,
    private val contactsDao: ContactsDao,
    private val formatNumber: PhoneNumberFormatter,
    private val filterRecordDisplayName: FilterRecordNames,
    private val apiErrorWrapper: ApiErrorWrapper,
    private val stmlApi: StmlApi,
    private val contactsRepository: Lazy<ContactRepository>,
    private val userRepository: Lazy<AccountStore>,
    private val preferences: PreferenceStore
): LookupApi {

    /**
     * Mutex to lock [lookupResponse] from executing more than 1 query at the time.
     */
    private val lookupMutex = Mutex()
    /**
     * Keyed by the exact number string passed to lookupResponse; read and changed only while
     * lookupMutex is held, since HashMap is not synchronized.
     */
    private val numberLookupCache = HashMap<String, LookupRequest<ApiLookupResponse>>()
    /**
     * Keyed by the lookup record id passed to lookupDetails; read and changed only while
     * detailMutex is held.
     */
    private val detailLookupCache = HashMap<String, LookupRequest<List<ApiLookupDetail>>>()

    private val detailMutex = Mutex()

    override suspend fun lookupEntry(number: String, premium: Boolean): LookupEntry? {
        AppLogger.debug("Searching for $number in filter database. ${UUID.randomUUID()}")
        // The filter search and the contact search use different candidate lists (flag false here,
        // true below), and nulls are dropped before the filter query.
        val filterSearchTerms = formatNumber.candidateNumbers(number, false)
        AppLogger.debug("Numbers will be searched for lookup: ${filterSearchTerms}")
        val records = filterDao.insertRecords(ArrayList(filterSearchTerms.filterNotNull()))
        val insertContactsSearchTerms = formatNumber.candidateNumbers(number, true)
        AppLogger.debug("Numbers will be searched for lookup in contacts: ${insertContactsSearchTerms}")
        val contacts = contactsDao.getContactsWithDetailByNumbers(insertContactsSearchTerms)

        var displayName: String? = null
        var name: String? = null
        var severity: Severity? = null
        var type: Type? = null
        var origin: Origin? = null
        // Fields fill in contact order, first non-blank or non-null value wins; once all five are
        // set the entry is returned without reading filter records or calling the network.
        for (contact in contacts) {
            if (displayName == null) displayName = contact.contactRecord.displayName.nullIfBlank()
            if (name == null) name = contact.contactRecord.displayName.nullIfBlank()
            if (severity == null) severity = contact.contactDetail?.severity
            if (type == null) type = contact.contactDetail?.type
            if (origin == null) origin = contact.contactDetail?.origin

            if (displayName != null && name != null && severity != null && type != null && origin != null) {
                return buildLookupEntry(
                    displayName = displayName,
                    name = name,
                    searchNumber = number,
                    severity = severity,
                    type = type,
                    origin = origin
                )
            }
        }

        // Filter records only fill fields the contacts left null; this loop breaks instead of
        // returning, so the remote lookup decision below still runs.
        for (filterRecord in records) {
            val recordName: String? = FilterRecordNames.FilterRecordFormatter.displayName(filterRecord).nullIfBlank()
            if (displayName == null) displayName = recordName.nullIfBlank()
            if (name == null) name = recordName.nullIfBlank()
            if (severity == null) severity = filterRecord.severity
            if (type == null) type = filterRecord.type
            if (origin == null) origin = filterRecord.origin

            if (displayName != null && name != null && severity != null && type != null && origin != null) break
        }

        // A remote lookup needs both no local display name and the account flag enabled; missing
        // account info counts as disabled.
        val shouldLookupCallerDetails =
            displayName == null && (preferences.getAccountUserInfo()?.autoPrimaryLookupEnabled ?: false)
        // True when the number holds any ASCII letter: with premium true, "SHOP1" skips the remote
        // lookup, while with premium false it still runs.
        val lookupTest = number.contains("[A-Za-z]".toRegex())
        if (shouldLookupCallerDetails && (!premium || !lookupTest)) {
            // Do API call
            try {
                val lookupResponse = lookupResponse(number)
                // Only the first lookup record is fetched in detail.
                val firstLookupResult = lookupResponse.lookupRecords.firstOrNull()
                if (firstLookupResult != null) {
                    val detailsResponse = lookupDetails(firstLookupResult.id)
                    val detailResult = detailsResponse.await().firstOrNull()

                    if (detailResult != null) {
                        // The detail is stored through the contacts repository before the entry is
                        // built from it.
                        contactsRepository.get().insertApiLookup(detailResult, 0L, number, true)

                        // Non-null name parts join with a space: "Ann" and null give "Ann"; both
                        // null give "", which becomes null so the owner names are tried next.
                        displayName = listOfNotNull(
                            detailResult.firstname,
                            detailResult.lastname
                        ).joinToString(" ").nullIfBlank()

                        if (displayName == null) {
                            displayName = listOfNotNull(
                                detailResult.ownerFirstname,
                                detailResult.ownerLastname
                            ).joinToString(" ").nullIfBlank()
                        }

                        // Origin is company override
                        val companyLookup = detailResult.company == "True"
                        if (origin == null && companyLookup) {
                            origin = Origin.COMPANY
                        }
                    }

                    // Any exception from this call is swallowed so it cannot stop the entry from
                    // being returned.
                    try {
                        userRepository.get().getAccountCount()
                    } catch (ignored: Exception) {
                        // Ignored
                    }

                    // Returned whenever a first record exists, even with empty details; name is
                    // still null here because locally it is only set together with displayName.
                    return buildLookupEntry(
                        displayName = displayName,
                        name = name,
                        searchNumber = number,
                        severity = severity,
                        type = type,
                        origin = origin
                    )
                }
            } catch (e: Exception) {
                // Any failure in the remote path is logged and the method falls back to the
                // locally found values.
                AppLogger.error("Unable to do lookup: $e")
            }
        } else {
            AppLogger.debug("Auto premium lookup disabled")
        }

        // Null only when no source supplied anything; otherwise an entry whose display name may
        // fall back to the number.
        if (displayName == null && severity == null && type == null && origin == null) return null
        return buildLookupEntry(
            displayName = displayName,
            name = name,
            searchNumber = number,
            severity = severity,
            type = type,
            origin = origin
        )
    }

    /**
     * The lock covers only the cache check and starting the request; the Deferred is returned
     * unawaited, so callers wait for the result outside the lock.
     */
    override suspend fun lookupDetails(number: String): Deferred<List<ApiLookupDetail>> {
        val runnerId = UUID.randomUUID().toString()
        // Each call locks with its own owner token and unlocks with that same token in finally,
        // even when the body throws.
        detailMutex.lock(runnerId)
        try {
            return cachedLookup(
                searchTerm = number,
                cache = detailLookupCache,
                block = {
                    stmlApi.fetchLookupResult(LookupDetailRequest(number))
                }
            )
        } finally {
            detailMutex.unlock(runnerId)
        }
    }

    /**
     * Awaits inside the lock, so concurrent calls run one at a time; a second call for the same
     * number within ten seconds gets the already finished cached Deferred.
     */
    override suspend fun lookupResponse(number: String): ApiLookupResponse {
        val runnerId = UUID.randomUUID().toString()
        lookupMutex.lock(runnerId)
        try {
            return apiErrorWrapper.makeCall(false) {
                cachedLookup(
                    searchTerm = number,
                    cache = numberLookupCache,
                    block = {
                        stmlApi.lookupContact(NewLookup(number))
                    }
                ).await()
            }
        } finally {
            lookupMutex.unlock(runnerId)
        }
    }

    /**
     * The caller must hold the mutex that guards the given cache map.
     */
    private suspend fun <T> cachedLookup(
        searchTerm: String,
        cache: HashMap<String, LookupRequest<T>>,
        block: suspend () -> Deferred<T>
    ): Deferred<T> {
        var nextCachedResponse: Deferred<T>? = null
        val cachedResponse = cache[searchTerm]
        if (cachedResponse != null) {
            // An entry stays fresh for 10000 ms: stored at t=1000 it is reused while now is below
            // 11000; at 11000 it is removed and refetched. Stale entries for other keys are
            // cleared only on a miss.
            if (cachedResponse.requestDate + 10_000 > System.currentTimeMillis()) {
                nextCachedResponse = cachedResponse.responseDeferred
            } else {
                cache.remove(searchTerm)
            }
        } else {
            // Cleanup old
            cache
                .filter { it.value.requestDate + 10_000 <= System.currentTimeMillis() }
                .keys
                .forEach { cache.remove(it) }
        }

        // Cached response failed, do new call just in case
        if (nextCachedResponse != null && !nextCachedResponse.isCancelled) {
            // A Deferred that completed with an exception also reports isCancelled, so a failed or
            // cancelled cached request leads to a new call.
            AppLogger.debug("Lookup searchTerm: $searchTerm in LookupRepository. Cached response (fresh) found")
            return nextCachedResponse
        } else {
            AppLogger.debug("Lookup searchTerm: $searchTerm in LookupRepository. Cached response not found")
        }

        // The new Deferred is cached only if block returns it; if starting the call throws,
        // nothing is stored. The stored time is taken after block returns.
        return apiErrorWrapper.makeCall(false) {
            block().also { cache[searchTerm] = LookupRequest(System.currentTimeMillis(), it) }
        }
    }

    companion object {
        /**
         * Null, empty and whitespace-only strings all become null.
         */
        private fun String?.nullIfBlank(): String? = if (this == null || isBlank()) null else this

        private fun buildLookupEntry(
            displayName: String?,
            name: String?,
            searchNumber: String,
            severity: Severity?,
            type: Type?,
            origin: Origin?
        ): LookupEntry {
            // A null or blank display name becomes the searched number, e.g. "+15551234"; name
            // goes to label unchanged.
            val displayName = displayName.nullIfBlank() ?: searchNumber
            return LookupEntry(
                displayName = displayName,
                label = name,
                severity = severity,
                origin = origin,
                type = type
            )
        }
    }
    /**
     * requestDate is epoch milliseconds when the request was cached; responseDeferred may still be
     * pending, done or failed.
     */
    data class LookupRequest<T>(val requestDate: Long, val responseDeferred: Deferred<T>)
}
