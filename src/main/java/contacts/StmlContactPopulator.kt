/*
 * Attaches filter records to grouped contacts. First it expands each contact's normalized numbers
 * into candidate formats. It then queries the filter store once for all numbers and once for all
 * emails, and appends the matching records to each contact. Candidates must be in nameCandidates
 * before the phone lookup, since that lookup reads them. The number-variant cache lives as long as
 * the instance and is shared by every call.
 */
package contacts

import blocking.BlockingSource
import com.privatia.shield.core.data.database.model.ContactGrouped
import app.database.dao.ContactQueryDao
import app.contact.filter.FilterRecord
import app.domain.PhoneNumberFormatter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest
import repository.ContactPopulator

class StmlContactPopulator(
        private val filterDao: ContactQueryDao,
        private val formatNumber: PhoneNumberFormatter
) : ContactPopulator {
    // Candidate number variants, keyed by normalized number
    private val formattedNumberCache = HashMap<String, List<String>>()

    /** Each list the flow gives, with its filter records (off the UI thread; a newer list cancels the older one). */
    fun populateWithFilterDbInfo(contacts: Flow<List<ContactGrouped>>): Flow<List<ContactGrouped>> =
        contacts.mapLatest(PopulateWithFilterDbInfoAction(this)::invoke)

    /**
     * Mutates and returns the same list: nameCandidates and filterRecords only grow, so a second
     * call on the same objects adds duplicate entries.
     */
    override suspend fun populateContactsWithFilterDbInfo(contacts: List<ContactGrouped>): List<ContactGrouped> {
        for (contact in contacts) {
            // Records with a null or empty normalizedNumber are skipped, but duplicate numbers are
            // kept; a repeat costs only a cache lookup.
            val distinctNormalizedNumberList = contact.contactRecord.filter { !it.normalizedNumber.isNullOrEmpty() }
            val cleanNumberListWithVariation = distinctNormalizedNumberList.flatMap { record ->
                formattedNumberCache.getOrElse(record.normalizedNumber!!) {
                    /**
                     * Null candidates are dropped, and the result is cached, so a later contact
                     * with the same number reuses it.
                     */
                    val candidateNumbers = formatNumber.candidateNumbers(record.normalizedNumber, false).filterNotNull()
                    formattedNumberCache[record.normalizedNumber!!] = candidateNumbers
                    candidateNumbers
                }
            }
            contact.nameCandidates.addAll(cleanNumberListWithVariation)
        }

        val allPhoneBlocked = mapPhoneFiltersByKey(contacts)
        val allEmailBlocked = mapEmailFiltersByKey(contacts)

        for (contact in contacts) {
            for (normalizedNumber in contact.nameCandidates) {
                // Keys are looked up without "+": the candidate "+15551234" matches records stored
                // under "15551234".
                val blocked = allPhoneBlocked[normalizedNumber.replace("+", "")] ?: emptyList()
                contact.filterRecords.addAll(blocked)
            }
            for (email in contact.emailRecord) {
                // This is an exact string match, so an address that differs only in letter case
                // finds nothing.
                val blocked = allEmailBlocked[email.email] ?: emptyList()
                contact.filterRecords.addAll(blocked)
            }
        }
        return contacts
    }

    /** The names this class's compiler-made continuations call the two lookups by. */
    suspend fun getFilterRecordsForFormattedNumbers(contacts: List<ContactGrouped>) = mapPhoneFiltersByKey(contacts)

    suspend fun getFilterRecordsForEmails(contacts: List<ContactGrouped>) = mapEmailFiltersByKey(contacts)

    private suspend fun mapPhoneFiltersByKey(contacts: List<ContactGrouped>): Map<String, List<FilterRecord>> {
        // The HashSet merges numbers repeated across contacts, so one query covers the whole
        // batch.
        val allNumbers = contacts.flatMapTo(HashSet<String>()) { it.nameCandidates.map { number -> number.replace("+", "") } }
        val modifiableList = filterDao.findByNumbers(allNumbers)
        val filtersByKey = HashMap<String, ArrayList<FilterRecord>>()
        for (filterRecord in modifiableList) {
            // Groups records by value; for example, two records with value "123" give one key
            // whose list holds both.
            if (filtersByKey.containsKey(filterRecord.value)) {
                filtersByKey[filterRecord.value]?.add(filterRecord)
            } else {
                val records = ArrayList<FilterRecord>()
                records.add(filterRecord)
                filtersByKey[filterRecord.value] = records
            }
        }
        return filtersByKey
    }

    private suspend fun mapEmailFiltersByKey(contacts: List<ContactGrouped>): Map<String, List<FilterRecord>> {
        val allEmail = contacts.flatMapTo(HashSet<String>()) { it.emailRecord.map { email -> email.email } }
        // The emails are passed with BlockingSource.EMAIL_SENDER, and the results are grouped by
        // value in the same way as the phone results.
        val modifiableList = filterDao.updateByNumbers(allEmail, BlockingSource.EMAIL_SENDER)
        val filtersByKey = HashMap<String, ArrayList<FilterRecord>>()
        for (filterRecord in modifiableList) {
            if (filtersByKey.containsKey(filterRecord.value)) {
                filtersByKey[filterRecord.value]?.add(filterRecord)
            } else {
                val records = ArrayList<FilterRecord>()
                records.add(filterRecord)
                filtersByKey[filterRecord.value] = records
            }
        }
        return filtersByKey
    }
}
