/*
 * Groups one contact's phone records, email records, lookup records and optional detail record
 * into a single Moshi-serializable value, and derives one summary of name, avatar, classification
 * and blocking state. The summary is computed on the first getAggregateInfo call. Values come
 * first from the aggregate name and detail record, then from the contact and lookup records, and
 * any still missing are filled from filterRecords. Callers must fill the transient filterRecords
 * list before that first call, because the result is cached and later changes to the list are not
 * seen.
 */
package com.privatia.shield.core.data.database.model

import app.contact.filter.FilterRecord
import app.contact.filter.ServerContactUidToContactId
import app.domain.FilterRecordNames.FilterRecordFormatter as FilterRecordNames
import com.squareup.moshi.JsonClass
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

@JsonClass(generateAdapter = true)
data class ContactGrouped(
    val contactId: Long,
    val aggregateName: String?,
    val firstName: String?,
    val lastName: String?,
    val premiumLookupKey: String?,
    val lookupKey: String?,
    val city: String?,
    val cityId: String?,
    val streetAddress: String?,
    val zip: String?,
    val contactRecord: List<ContactRecord>,
    val emailRecord: List<ContactEmailRecord>,
    val detailRecord: ContactDetailRecord?,
    val lookupRecords: List<ContactRecord>,
    val serverContactRelation: ServerContactUidToContactId?,
) {
    /**
     * These transient body properties are left out of the generated JSON. Because they sit outside
     * the primary constructor, they are also left out of equals, hashCode and copy, and they start
     * empty for every instance.
     */
    @Transient
    val nameCandidates = ArrayList<String>()

    @Transient
    val filterRecords = ArrayList<FilterRecord>()

    private val aggregateInfo =
        lazy {
            var displayName = aggregateName
            var avatar: String? = null
            var origin: Origin? = detailRecord?.origin
            var type: Type? = detailRecord?.type
            var severity: Severity? = detailRecord?.severity
            var blockingState: BlockingState? = detailRecord?.blockingState
            val isPremiumLookup = detailRecord?.isPremiumLookup
            var firstName = firstName
            var lastName = lastName
            // Distinct phone numbers plus distinct emails give addressesCount; two records sharing
            // one number plus one email give 1 + 1 = 2. A total of zero stops filter records from
            // marking the contact a top spammer.
            val phoneNumbersCount =
                contactRecord
                    .map { it.phoneNumber }
                    .distinct()
                    .count()
            val emailsCount =
                emailRecord
                    .map { it.email }
                    .distinct()
                    .count()
            val addressesCount = phoneNumbersCount + emailsCount

            val records = sequenceOf(contactRecord, lookupRecords).flatten()
            // Contact records are scanned before lookup records, so the first non-blank display
            // name and image URI in that order win. Blank strings are turned into null so a later
            // record can still supply a value.
            for (record in records) {
                // Display name
                if (displayName == null) {
                    displayName = record.displayName?.ifBlank { null }
                }
                // Avatar
                if (avatar == null) {
                    avatar = record.imageUri?.ifBlank { null }
                }
            }

            // Check filter records (only if something is missing)
            var topSpammer = false
            for (record in filterRecords) {
                // A filter record is used only while some field is still missing or blockingState
                // is NOT_SET. Once everything is filled, later filter records, including their
                // topSpammer flag, are ignored.
                if (displayName.isNullOrBlank() || avatar.isNullOrBlank() || origin == null || type == null || severity == null || blockingState == null || blockingState == BlockingState.NOT_SET) {
                    if (displayName.isNullOrBlank()) {
                        // When the name comes from a filter record, firstName and lastName are
                        // replaced too, even if the constructor supplied them. An empty name
                        // becomes null, so the next filter record gets a chance.
                        displayName = FilterRecordNames.displayName(record)?.ifEmpty { null }
                        firstName = FilterRecordNames.primaryLabel(record)
                        // The holder's last name is taken whenever the holder has any first or
                        // last name; otherwise the owner's last name is used.
                        lastName =
                            if (!record.holderFirstName.isNullOrBlank() || !record.holderLastName.isNullOrBlank()) {
                                record.holderLastName
                            } else {
                                record.ownerLastName
                            }
                    }

                    with(record) {
                        // Each classification field keeps the first non-null value found, from the
                        // detail record or from an earlier filter record.
                        if (origin == null) {
                            origin = this.origin
                        }
                        if (type == null) {
                            type = this.type
                        }
                        if (severity == null) {
                            severity = this.severity
                        }
                        if (blockingState == null || blockingState == BlockingState.NOT_SET) {
                            blockingState = this.blockingState
                        }
                    }

                    if (record.topSpammer == true && addressesCount > 0) {
                        topSpammer = true
                    }
                    continue
                }
            }

            // A null blockingState becomes NOT_SET and a null isPremiumLookup becomes false, so
            // only the name, avatar and classification fields can be null in the result.
            AggregateInfo(
                displayName = displayName,
                firstName = firstName,
                lastName = lastName,
                avatar = avatar,
                origin = origin,
                type = type,
                severity = severity,
                blockingState = blockingState ?: BlockingState.NOT_SET,
                isPremiumLookup = isPremiumLookup ?: false,
                topSpammer = topSpammer,
            )
        }

    /**
     * Runs the lazy computation on the first call and returns the same instance on every later
     * call.
     */
    fun getAggregateInfo(): AggregateInfo =
        aggregateInfo.value

    /**
     * Derived contact summary; blockingState and isPremiumLookup are non-null, and every other
     * field may be null.
     */
    data class AggregateInfo(
        val displayName: String?,
        val firstName: String?,
        val lastName: String?,
        val avatar: String?,
        val origin: Origin?,
        val type: Type?,
        val severity: Severity?,
        val blockingState: BlockingState,
        val isPremiumLookup: Boolean,
        val topSpammer: Boolean,
    )
}
