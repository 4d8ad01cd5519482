/*
 * Decides whether an incoming call or SMS should be blocked, and merges local contact rows with
 * filter records into lookup results keyed by matcher id or by phone number. Both blocking checks
 * run the same ordered chain: a subscription gate, an explicit black/white list state, then
 * settings-driven rules, where the first rule that fires decides the result. The search builds a
 * map from every candidate spelling of each queried number back to its query pair. It resolves
 * contact rows through that map first and filter records second, merging both into the same two
 * result maps. A Flow variant reruns the search whenever the contact count, the filter count or
 * the query emits.
 */
package data.calllog

import android.content.Context
import app.auth.AccountLinkUseCase as CheckUserStateLocal
import app.contact.filter.FilterRecord
import app.domain.FilterRecordNames
import app.domain.PhoneNumberFormatter
import logging.AppLogger
import app.mail.helpers.EmailUtils
import app.mail.helpers.TelephonyUtils
import premium.CheckPremiumStatus as CheckUserPremiumStatus
import repository.ContactRepository
import datasource.FilterSource as FilterRepository
import repository.LookupApi as LookupRepository
import stml.shield.stmlsmscommon.domain.usecases.CheckShouldBeBlocked as CheckShouldBeBlockedUseCase
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.runBlocking
import stml.shield.stmlsmscommon.data.ContactsFilterDataSource
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.ContactFoundInfo
import stml.shield.stmlsmscommon.data.model.ContactsFoundGroupedResult
import stml.shield.stmlsmscommon.data.model.IdMatcherPhoneNumberPair
import stml.shield.stmlsmscommon.domain.model.FilteringSettings

/**
 * Coordinates contact, filter, and lookup data for call/SMS modules.
 */
class ContactsFilterDataSourceImpl(
    private val telephonyUtils: TelephonyUtils,
    private val contactsRepository: ContactRepository,
    private val filterRepository: FilterRepository,
    private val formatPhoneNumber: PhoneNumberFormatter,
    checkUserPremiumStatus: CheckUserPremiumStatus,
    private val context: Context,
    checkUserStateLocal: CheckUserStateLocal,
    private val checkShouldBeBlocked: CheckShouldBeBlockedUseCase,
    private val lookupRepository: LookupRepository
) : ContactsFilterDataSource {

    // Parses the number once with a leading "+" and once as given, both in the default region.
    private fun buildNumberVariants(phoneNumber: String?): ArrayList<Phonenumber.PhoneNumber> {
        // Holds up to two parsed forms; the list is empty when the input is null or both parses
        // fail.
        val numberArray = arrayListOf<Phonenumber.PhoneNumber>()
        if (phoneNumber != null) {
            try {
                // With the leading "+" the digits are read as an international number, so a value
                // such as "441234" takes 44 as its country code and the region is only a fallback.
                val canonical = PhoneNumberUtil.getInstance().parse("+$phoneNumber", telephonyUtils.defaultRegion())
                numberArray.add(canonical)
            } catch (e: NumberParseException) {
            }
            try {
                // Without the "+", the default region decides how a national number is read, so
                // this entry can differ from the first one for the same digits.
                val regionFormatted = PhoneNumberUtil.getInstance().parse(phoneNumber, telephonyUtils.defaultRegion())
                numberArray.add(regionFormatted)
            } catch (e: NumberParseException) {
            }
        }
        return numberArray
    }

    override suspend fun checkShouldBeBlocked(
        remoteNumber: String?,
        timeStamp: String?
    ): Boolean {
        // Missing settings fall back to a default FilteringSettings, so the rules below can read
        // their flags without null checks.
        val settings = filterRepository.getFilteringSettings() ?: FilteringSettings()
        // Every check in this method uses the value passed as timeStamp, both for parsing and for
        // the repository lookups.
        val variants = buildNumberVariants(timeStamp)
        val happyPath = filterRepository.resolveFilterType(timeStamp)
        // The tier check comes before every rule, so a user without blocking support is never
        // blocked, even when the number is blacklisted.
        val canBlock = runBlocking { checkShouldBeBlocked.userSubscriptionTierSupportsBlocking() }
        if (!canBlock) return false
        // Explicit list state overrides every settings rule: blacklisted returns true and
        // whitelisted returns false before any flag is read.
        if (happyPath == BlockingState.BLACKLISTED) {
            AppLogger.log("Number blacklisted will be blocked")
            return true
        }
        if (happyPath == BlockingState.WHITELISTED) {
            AppLogger.log("Number whitelisted will not be blocked")
            return false
        }
        // A null or empty number counts as hidden, so this rule can fire before any lookup that
        // needs a number.
        if (settings.blockHiddenNumbers && timeStamp.isNullOrEmpty()) {
            AppLogger.log("Sms/Call will be blocked, hidden number")
            return true
        }
        // The parsed variants from buildNumberVariants go to the repository here; an empty list
        // still reaches hasFilters.
        if (settings.blockForeignNumbers && filterRepository.hasFilters(variants)) {
            AppLogger.log("Call will be blocked, foreign number")
            return true
        }
        if (settings.blockTopSpammers && filterRepository.isFilterEnabled(timeStamp)) {
            AppLogger.log("Call will be blocked top spammer")
            return true
        }
        // Once this flag is on, the method always returns here. It returns false when either the
        // repository check or the device contact check finds the number, and true otherwise, so
        // the final fallthrough is reached only when this flag is off.
        if (settings.blockNotInPhoneBook) {
            val inBook = filterRepository.verifyFilter(timeStamp)
            if (!inBook && !CallLogHelper.isContactSaved(context, timeStamp)) {
                AppLogger.log("Call is not in phonebook")
            } else {
                AppLogger.log("Call will not be blocked")
                return false
            }
            return true
        }
        AppLogger.log("Call will not be blocked")
        return false
    }

    override suspend fun checkSmsShouldBeBlocked(
        remoteNumber: String?,
        timeStamp: String?,
        smsBody: String?
    ): Boolean {
        // Uses the same ordered chain as checkShouldBeBlocked, with two differences: a
        // body-content check runs after the list state, and a URL-based check runs last.
        val settings = filterRepository.getFilteringSettings() ?: FilteringSettings()
        val variants = buildNumberVariants(timeStamp)
        val happyPath = filterRepository.resolveFilterType(timeStamp)
        val canBlock = runBlocking { checkShouldBeBlocked.userSubscriptionTierSupportsBlocking() }
        if (!canBlock) {
            AppLogger.log("User tier doesn't support blocking")
            return false
        }
        if (happyPath == BlockingState.BLACKLISTED) {
            AppLogger.log("Number blacklisted will be blocked")
            return true
        }
        if (happyPath == BlockingState.WHITELISTED) {
            AppLogger.log("Number whitelisted will not be blocked")
            return false
        }
        // Body content is checked before the hidden-number rule, so spam text from a hidden sender
        // is reported as spam.
        if (smsBody != null && filterRepository.checkFilter(smsBody)) {
            AppLogger.log("Contains spam test will be blocked")
            return true
        }
        if (settings.blockHiddenNumbers && timeStamp.isNullOrEmpty()) {
            AppLogger.log("Sms/Call will be blocked, hidden number")
            return true
        }
        if (settings.blockForeignNumbers && filterRepository.hasFilters(variants)) {
            AppLogger.log("Call will be blocked, foreign number")
            return true
        }
        if (settings.blockTopSpammers && filterRepository.isFilterEnabled(timeStamp)) {
            AppLogger.log("Call will be blocked top spammer")
            return true
        }
        // Unlike the call version, a number found in the phone book does not return false here; it
        // falls through to the URL check below.
        if (settings.blockNotInPhoneBook) {
            val inBook = filterRepository.verifyFilter(timeStamp)
            if (!inBook && !CallLogHelper.isContactSaved(context, timeStamp)) {
                AppLogger.log("Call is not in phonebook")
                return true
            }
        }
        // URLs are pulled from the body only when one exists; with a null body, null is passed on
        // as the URL list.
        val urls = smsBody?.let { EmailUtils.extractWebUrls(it) }
        // The last rule decides the result: a match blocks the message and no match lets it
        // through.
        val matched = filterRepository.updateFilterWithDefaults(timeStamp, smsBody, urls)
        if (!matched) {
            AppLogger.log("Call will not be blocked")
            return false
        }
        return true
    }

    /**
     * Runs in two passes, contacts first and filters second, writing into the same two maps. An
     * entry with a matcher id goes to the id map; an entry with only a number goes to the number
     * map. Entries that end up with neither are dropped.
     */
    override fun findAllByMatcherIdAndPhoneNumbers(searchQuery: List<IdMatcherPhoneNumberPair>): ContactsFoundGroupedResult {
        val phoneNumbers = HashSet<String>()
        val normalizedPhoneNumbers = HashSet<String>()
        val idMatchers = HashSet<String>()
        // Maps every candidate spelling, from both formatted and normalized candidate lists, back
        // to its query pair. When two queries share a candidate, the later query overwrites the
        // earlier one.
        val keysPairs = HashMap<String, IdMatcherPhoneNumberPair>()
        searchQuery.forEach { idPhonePair ->
            val (idMatcher, phoneNumber) = idPhonePair
            if (idMatcher != null) {
                idMatchers.add(idMatcher)
            }
            if (phoneNumber != null) {
                // The formatted candidates (true) are used for the contact query, while the
                // normalized ones (false) are used for the filter query further down.
                val numbers = formatPhoneNumber.candidateNumbers(phoneNumber, true).filterNotNull()
                val normalizedNumbers = formatPhoneNumber.candidateNumbers(phoneNumber, false).filterNotNull()
                phoneNumbers.addAll(numbers)
                normalizedPhoneNumbers.addAll(normalizedNumbers)
                numbers.forEach { normalizedNumber ->
                    keysPairs[normalizedNumber] = idPhonePair
                }
                normalizedNumbers.forEach { number ->
                    keysPairs[number] = idPhonePair
                }
            }
        }
        val matchedIdMatchers = HashMap<String, ContactFoundInfo>()
        val matchedPhoneNumbers = HashMap<String, ContactFoundInfo>()
        // Contacts are matched on matcher ids and formatted numbers together, so a row may match
        // by either and must be mapped back to its query below.
        val foundContacts = contactsRepository.getRecordsByFilters(
            idMatchers,
            phoneNumbers
        ).toList()
        foundContacts.forEach { contactsWithAggregateDetail ->
            val (contactEntry, aggregateContactDetail, contactDetailEntry) = contactsWithAggregateDetail
            var contactKey = contactEntry.idMatcher
            // An empty matcher id is treated like null, so the row falls back to the id found
            // through its phone numbers.
            if (contactKey != null && contactKey.isEmpty()) {
                contactKey = null
            }
            if (contactKey == null) {
                // The raw phone number is tried before the normalized one; the first pair found
                // supplies the id.
                contactKey = getMapValue(keysPairs, contactEntry.phoneNumber)?.idMatcher
                if (contactKey == null) {
                    contactKey = getMapValue(keysPairs, contactEntry.normalizedNumber)?.idMatcher
                }
            }
            // The number reported is the one from the original query pair, not the one stored on
            // the contact row, so callers can match results to their own input.
            val contactPhoneNumber = getMapValue(keysPairs, contactEntry.phoneNumber)?.phoneNumber
                ?: getMapValue(keysPairs, contactEntry.normalizedNumber)?.phoneNumber
            val idPhoneNumberPair = IdMatcherPhoneNumberPair(contactKey, contactPhoneNumber)
            val (idMatcher, phoneNumber) = idPhoneNumberPair
            val type = contactDetailEntry?.type
            val origin = contactDetailEntry?.origin
            val firstName = aggregateContactDetail?.firstName
            val lastname = aggregateContactDetail?.lastName
            val severity = contactDetailEntry?.severity
            val blockingState = contactDetailEntry?.blockingState
            val isPremiumLookup = contactDetailEntry?.isPremiumLookup ?: false
            val blockingMessage = contactEntry.displayName
            // Contact entries take the display name in the fifth slot and pass false and true in
            // the two fixed slots, while filter entries pass topSpammer, false and false there.
            // This marks which pass created an entry.
            val contactData = ContactFoundInfo(
                idMatcher,
                phoneNumber,
                type,
                origin,
                blockingMessage,
                firstName,
                lastname,
                severity,
                blockingState,
                false,
                true,
                isPremiumLookup
            )
            // The first row for a key is stored as is; later rows for the same key only go to
            // updateNullFieldsFoundInContacts on the stored entry.
            if (idPhoneNumberPair.idMatcher != null) {
                if (!matchedIdMatchers.containsKey(idPhoneNumberPair.idMatcher)) {
                    matchedIdMatchers[idPhoneNumberPair.idMatcher!!] = contactData
                    return@forEach
                }
                val storedContact = matchedIdMatchers[idPhoneNumberPair.idMatcher!!]
                storedContact?.updateNullFieldsFoundInContacts(contactData)
            } else if (idPhoneNumberPair.phoneNumber != null) {
                if (!matchedPhoneNumbers.containsKey(idPhoneNumberPair.phoneNumber)) {
                    matchedPhoneNumbers[idPhoneNumberPair.phoneNumber!!] = contactData
                    return@forEach
                }
                val otherStoredContact = matchedPhoneNumbers[idPhoneNumberPair.phoneNumber]
                otherStoredContact?.updateNullFieldsFoundInContacts(contactData)
            }
        }
        // Filters run after contacts, so a key already filled by a contact row is passed to
        // updateNullFieldsFoundInFilters instead of being replaced.
        val foundFilters: List<FilterRecord> = filterRepository.getFiltersBySet(normalizedPhoneNumbers)
        foundFilters.forEach { foundFilter ->
            AppLogger.log("Filter record found for sms: $foundFilter")
            val filterValue = foundFilter.value
            val filterNormalizedValue = foundFilter.normalizedValue
            // The stored value is tried before the normalized value, for the id and for the number
            // alike.
            var filterKey = getMapValue(keysPairs, filterValue)?.idMatcher
            if (filterKey == null) {
                filterKey = getMapValue(keysPairs, filterNormalizedValue)?.idMatcher
            }
            var filterPhoneNumber = getMapValue(keysPairs, filterValue)?.phoneNumber
            if (filterPhoneNumber == null) {
                filterPhoneNumber = getMapValue(keysPairs, filterNormalizedValue)?.phoneNumber
            }
            val idPhoneNumberPair = IdMatcherPhoneNumberPair(filterKey, filterPhoneNumber)
            val idMatcher = idPhoneNumberPair.idMatcher
            val phoneNumber = idPhoneNumberPair.phoneNumber
            // A blank display name becomes null rather than an empty string.
            val firstName = FilterRecordNames.FilterRecordFormatter.displayName(foundFilter)?.takeIf { it.isNotBlank() }
            val lastName = FilterRecordNames.FilterRecordFormatter.primaryLabel(foundFilter)
            val filterFirstName = foundFilter.holderFirstName
            val filterLastName = foundFilter.holderLastName
            // The holder's last name is used whenever either holder name is present. For example,
            // holderFirstName "A" with holderLastName null gives null here and not the owner's
            // last name. The owner's last name is used only when both holder names are null or
            // blank.
            val lastNameValue =
                if (filterFirstName.isNullOrBlank().not() || filterLastName.isNullOrBlank().not()) {
                    filterLastName
                } else {
                    foundFilter.ownerLastName
                }
            // A missing topSpammer value counts as false.
            val topSpammer = foundFilter.topSpammer ?: false
            val filterSeverity = foundFilter.severity
            val filterBlockingState = foundFilter.blockingState
            val type = foundFilter.type
            val origin = foundFilter.origin
            val contactData = ContactFoundInfo(
                idMatcher,
                phoneNumber,
                type,
                origin,
                firstName,
                lastName,
                lastNameValue,
                filterSeverity,
                filterBlockingState,
                topSpammer,
                false,
                false
            )
            if (idPhoneNumberPair.idMatcher != null) {
                if (!matchedIdMatchers.containsKey(idPhoneNumberPair.idMatcher)) {
                    matchedIdMatchers[idPhoneNumberPair.idMatcher!!] = contactData
                    return@forEach
                }
                val storedContact = matchedIdMatchers[idPhoneNumberPair.idMatcher!!]
                // The stored entry exists because the key was just checked with containsKey.
                storedContact!!.updateNullFieldsFoundInFilters(contactData)
            } else if (idPhoneNumberPair.phoneNumber != null) {
                if (!matchedPhoneNumbers.containsKey(idPhoneNumberPair.phoneNumber)) {
                    matchedPhoneNumbers[idPhoneNumberPair.phoneNumber!!] = contactData
                    return@forEach
                }
                val storedContact = matchedPhoneNumbers[idPhoneNumberPair.phoneNumber]
                storedContact!!.updateNullFieldsFoundInFilters(contactData)
            }
        }
        // Both maps are returned, including when nothing matched, in which case both are empty.
        return ContactsFoundGroupedResult(
            matchedIdMatchers,
            matchedPhoneNumbers
        )
    }

    override fun findByMatcherIdAndPhoneNumber(searchQuery: IdMatcherPhoneNumberPair): ContactsFoundGroupedResult {
        // Wraps the single pair in a list so the grouping and merging rules match the batch
        // search.
        return findAllByMatcherIdAndPhoneNumbers(listOf(searchQuery))
    }

    override fun findPhoneNumbersByRecipientName(query: String): Set<String> {
        // Splits on runs of whitespace and keeps at most five tokens, so "a b c d e f" searches
        // only "a" to "e". A leading space gives an empty first token.
        val tokens = query.split(Regex("\\s+"))
            .take(5)
        // A set, so numbers found by several of the four sources below appear once.
        val phoneNumbers = HashSet<String>()
        // The tokens are used for the filter id lookup and the contact number lookup, while the
        // whole query is used for the owner and contact name lookups.
        val results = filterRepository.getFiltersByIds(tokens)
        results.forEach { entry ->
            phoneNumbers.addAll(formatPhoneNumber.candidateNumbers(entry.value, false).filterNotNull())
        }
        val filterResults = filterRepository.getFiltersForOwner(query)
        filterResults.forEach { entry ->
            phoneNumbers.addAll(formatPhoneNumber.candidateNumbers(entry.value, false).filterNotNull())
        }
        val contactByName = contactsRepository.getContactsForNumber(query)
        // Both the stored and normalized numbers of each contact are expanded into normalized
        // candidates.
        contactByName.forEach { phoneNumber ->
            phoneNumbers.addAll(formatPhoneNumber.candidateNumbers(phoneNumber.phoneNumber, false).filterNotNull())
            phoneNumbers.addAll(formatPhoneNumber.candidateNumbers(phoneNumber.normalizedNumber, false).filterNotNull())
        }
        val foundByTokens = contactsRepository.getContactsByNumbers(tokens)
        foundByTokens.forEach { contactRecord ->
            phoneNumbers.addAll(formatPhoneNumber.candidateNumbers(contactRecord.phoneNumber, false).filterNotNull())
            phoneNumbers.addAll(formatPhoneNumber.candidateNumbers(contactRecord.normalizedNumber, false).filterNotNull())
        }
        return phoneNumbers
    }

    override fun getFilterSettingsFlow(): Flow<FilteringSettings> {
        return filterRepository.observeFilterState()
    }

    override suspend fun lookupAndSafeAndGetLookupInfo(incomingNumber: String): String? {
        // Always calls the lookup with true, whether or not the number is already a saved contact.
        val result = lookupRepository.lookupEntry(incomingNumber, true)
        return result?.displayName
    }

    override suspend fun lookupAndSaveLookupInfo(incomingNumber: String): String? {
        // Goes to the lookup only when no saved contact matches, so a known contact gives null
        // without a lookup call.
        val savedContacts = contactsRepository.getContactsByNumber(incomingNumber, false)
        return if (savedContacts.isNullOrEmpty()) {
            lookupRepository.lookupEntry(incomingNumber, true)?.displayName
        } else {
            null
        }
    }

    /**
     * The two count flows only serve as triggers and their values are ignored. combine emits only
     * after all three flows have emitted once, then reruns the full search on every later emission
     * of any of them.
     */
    override fun findAllByMatcherIdAndPhoneNumbers(searchQuery: Flow<List<IdMatcherPhoneNumberPair>>): Flow<ContactsFoundGroupedResult> {
        return combine(
            contactsRepository.observeCount(),
            filterRepository.observeFilterCount(),
            searchQuery
        ) { _, _, query ->
            findAllByMatcherIdAndPhoneNumbers(query)
        }
    }

    /**
     * Lets callers pass nullable row fields directly; a null key gives null instead of a map
     * lookup.
     */
    private fun getMapValue(
        keysPairs: HashMap<String, IdMatcherPhoneNumberPair>,
        key: String?
    ): IdMatcherPhoneNumberPair? {
        if (key == null) return null
        return keysPairs[key]
    }
}
