/*
 * Joins one call log row with its child call rows, with contacts matched four ways (lookup key,
 * matched number, E.164 number and national number) and with filter records matched by formatted
 * number, then merges them into one caller summary. aggregate reads the loaded lists in a fixed
 * precedence: contacts first, then filter records, then the call's own name and photo, then the
 * children's. Each field keeps the first usable value it finds, so the order within and between
 * lists decides the result.
 */
package app.contact.filter

import androidx.room.Embedded
import androidx.room.Relation
import app.domain.FilterRecordNames.FilterRecordFormatter as FilterRecordNames
import com.privatia.shield.core.data.database.model.ContactRecord
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type

data class CallLogGroupedRecord(
    @Embedded val callRecord: CallLogRecord,
    @Relation(parentColumn = "id", entityColumn = "parentId") val childRecords: List<CallLogRecord>,
    @Relation(
        entity = ContactRecord::class,
        parentColumn = "lookupUri",
        entityColumn = "lookupKey",
    )
    val contacts: List<ContactRecordWithAggregateContact>,
    @Relation(
        entity = ContactRecord::class,
        parentColumn = "matchedNumber",
        entityColumn = "normalizedNumber",
    )
    val contactsByNumber: List<ContactRecordWithAggregateContact>,
    @Relation(
        entity = ContactRecord::class,
        parentColumn = "nationalNumber",
        entityColumn = "nationalNumber",
    )
    val contactsByNationalNumber: List<ContactRecordWithAggregateContact>,
    @Relation(
        entity = ContactRecord::class,
        parentColumn = "formattedNumber",
        entityColumn = "e164Format",
    )
    val contactsByNormalizedNumber: List<ContactRecordWithAggregateContact>,
    @Relation(
        entity = FilterRecord::class,
        parentColumn = "formattedNumber",
        entityColumn = "value",
    )
    val filterRecords: List<FilterRecord>,
) {
    /**
     * Orders contacts ascending by contactRecord.premiumLookup using compareValues, which ranks
     * null lowest; the sort is stable, so equal keys keep the lookup, number, E.164, national
     * order built in aggregate.
     */
    private class LastModifiedComparator : Comparator<ContactRecordWithAggregateContact> {

        override
        fun compare(o1: ContactRecordWithAggregateContact, o2: ContactRecordWithAggregateContact) =
            compareValues(o1.contactRecord.premiumLookup, o2.contactRecord.premiumLookup)
    }

    /**
     * Merged result of aggregate; nullable fields stay null when no source supplied a value, while
     * blockingState falls back to NOT_SET and both flags to false.
     */
    data class AggregateInfo(
        val displayName: String?,
        val firstName: String?,
        val lastName: String?,
        val callerAvatar: String?,
        val callOrigin: Origin?,
        val callType: Type?,
        val callSeverity: Severity?,
        val blockingState: BlockingState,
        val isPremiumLookup: Boolean,
        val isTopSpammer: Boolean,
    )

    fun aggregate(): AggregateInfo {
        var displayName: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var avatar: String? = null
        var origin: Origin? = null
        var callType: Type? = null
        var severity: Severity? = null
        var blockingState: BlockingState = BlockingState.NOT_SET
        var isPremiumLookup: Boolean? = null
        var isTopSpammer = false
        /**
         * A contact matched by more than one column appears more than once; a repeat cannot change
         * the result, since it offers only values its first copy already offered.
         */
        val sortedContacts =
            mutableListOf<ContactRecordWithAggregateContact>().apply {
                addAll(contacts.asSequence())
                addAll(contactsByNumber.asSequence())
                addAll(contactsByNormalizedNumber.asSequence())
                addAll(contactsByNationalNumber.asSequence())
            }
        sortedContacts.sortWith(LastModifiedComparator())
        for (contactWithQuickViewContact in sortedContacts) {
            // Name fields move together: firstName and lastName come from the aggregate of the
            // contact that settled displayName, and each later contact overwrites them while
            // displayName stays null.
            if (displayName == null) {
                displayName =
                    contactWithQuickViewContact.contactRecord.displayName?.takeIf {
                        it.isNotBlank()
                    }
                val quickViewContact = contactWithQuickViewContact.contactAggregate
                if (displayName == null) {
                    displayName = quickViewContact?.displayName?.takeIf { it.isNotBlank() }
                }
                firstName = quickViewContact?.firstName?.takeIf { it.isNotBlank() }
                lastName = quickViewContact?.lastName?.takeIf { it.isNotBlank() }
            }
            if (avatar == null) {
                avatar =
                    contactWithQuickViewContact.contactRecord.imageUri?.takeIf { it.isNotBlank() }
            }
            if (origin == null) {
                origin = contactWithQuickViewContact.contactDetail?.origin
            }
            if (callType == null) {
                callType = contactWithQuickViewContact.contactDetail?.type
            }
            if (severity == null) {
                severity = contactWithQuickViewContact.contactDetail?.severity
            }
            if (blockingState == BlockingState.NOT_SET) {
                blockingState =
                    contactWithQuickViewContact.contactDetail?.blockingState ?: BlockingState.NOT_SET
            }
            // Sticky flag: once any contact detail reports premium lookup it stays true; a missing
            // detail records false rather than null.
            if (isPremiumLookup != true) {
                isPremiumLookup = contactWithQuickViewContact.contactDetail?.isPremiumLookup == true
            }
        }
        /**
         * Filter records only fill gaps left by contacts. The early exit also requires
         * isTopSpammer, which only filter records set, so when none of them is a top spammer every
         * record is visited; firstName and lastName are not part of the check.
         */
        for (filterEntity in filterRecords) {
            if (
                displayName != null &&
                avatar != null &&
                origin != null &&
                callType != null &&
                severity != null &&
                blockingState != BlockingState.NOT_SET &&
                isTopSpammer
            )
                break
            if (displayName == null) {
                displayName = FilterRecordNames.displayName(filterEntity)?.takeIf { it.isNotBlank() }
                // Holder names are used as a pair if either is set, otherwise the owner's names
                val hasHolderName =
                    !filterEntity.holderFirstName.isNullOrBlank() ||
                        !filterEntity.holderLastName.isNullOrBlank()
                // Unlike the contact branch, these names are not blank-filtered: with
                // holderFirstName " " and holderLastName "Lee", firstName becomes " " and lastName
                // "Lee".
                firstName =
                    if (hasHolderName) filterEntity.holderFirstName else filterEntity.ownerFirstName
                lastName =
                    if (hasHolderName) filterEntity.holderLastName else filterEntity.ownerLastName
            }
            if (origin == null) {
                origin = filterEntity.origin
            }
            if (callType == null) {
                callType = filterEntity.type
            }
            if (severity == null) {
                severity = filterEntity.severity
            }
            if (blockingState == BlockingState.NOT_SET) {
                // The record's state is taken as is, so a record whose state is NOT_SET leaves the
                // next record free to set it.
                blockingState = filterEntity.blockingState
            }
            if (!isTopSpammer) {
                isTopSpammer = filterEntity.topSpammer == true
            }
        }
        /**
         * Last fallbacks, used only for name and avatar: the call's own row, then its child rows
         * in list order.
         */
        if (displayName == null) {
            displayName = callRecord.name?.takeIf { it.isNotBlank() }
        }
        if (avatar == null) {
            avatar = callRecord.photoUri?.takeIf { it.isNotBlank() }
        }
        for (record in childRecords) {
            if (displayName == null) {
                displayName = record.name?.takeIf { it.isNotBlank() }
            }
            if (avatar == null) {
                avatar = record.photoUri?.takeIf { it.isNotBlank() }
            }
        }
        return AggregateInfo(
            displayName = displayName,
            firstName = firstName,
            lastName = lastName,
            callerAvatar = avatar,
            callOrigin = origin,
            callType = callType,
            callSeverity = severity,
            blockingState = blockingState,
            isPremiumLookup = isPremiumLookup == true,
            isTopSpammer = isTopSpammer,
        )
    }
}
