/*
 * Resolves what is known about an email sender into one EmailStmlInfo by merging three sources in
 * a fixed priority: contact records, then filter records, then the payload looked up by display
 * address. Most fields take the first non-null value found, so a later source only fills gaps left
 * by an earlier one. The filter loop can return as soon as type, origin, severity and at least one
 * name part are known, which skips the payload lookup. When rawEmail is null only the payload is
 * consulted, and a result with no usable data comes back as null.
 */
package app.blocked.usecases

import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import app.contact.filter.EmailMessageIdToStmlInfo as EmailInfoModel
import app.domain.FilterRecordNames.FilterRecordFormatter as FilterRecordNames
import repository.ContactRepository
import repository.FilterRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type
import repository.EmailPayloadProcessor

class GetEmailStmlInfo(
    private val contactsRepository: ContactRepository,
    private val filterRepository: FilterRepository,
    private val emailRepository: EmailPayloadProcessor,
) {

    /**
     * rawEmail keys the contact and filter lookups; displayEmail keys the payload lookup and is
     * returned as serverUid in every result.
     */
    suspend fun getEmailStmlInfo(rawEmail: String?, displayEmail: String): EmailStmlInfo? {
        // Step 1: contacts
        if (rawEmail != null) {
            val contactRecords = contactsRepository.getRecordsByType(rawEmail)
            val filterRecords = filterRepository.importRules(rawEmail)

            // These accumulators are shared by all three steps; null, NOT_SET or false marks a
            // field not yet filled.
            var type: Type? = null
            var origin: Origin? = null
            var severity: Severity? = null
            var blockingState: BlockingState = BlockingState.NOT_SET
            var localDisplayName: String? = null
            var localContactId: Long? = null
            var localFullName: String? = null
            var localFirstName: String? = null
            var localLastName: String? = null
            var localTopSpammer: Boolean = false

            contactRecords.forEach { groupedRecord ->
                val processed = groupedRecord.getAggregateInfo()
                if (type == null) type = processed.type
                if (severity == null) severity = processed.severity
                if (origin == null) origin = processed.origin
                // blockingState comes only from contacts; filter records and the payload never set
                // it.
                if (blockingState == BlockingState.NOT_SET) blockingState = processed.blockingState
                if (localDisplayName == null) localDisplayName = processed.avatar
                // Unlike the other fields, contactId is overwritten on each pass, so the last
                // contact record's id wins.
                localContactId = groupedRecord.contactId
                // Names are taken as a set from one record; if that record yields only blank
                // names, all three stay null and the next record is tried.
                if (localFullName == null && localFirstName == null && localLastName == null) {
                    val contactFirst = processed.firstName?.takeIf { it.isNotBlank() }
                    val contactLast = processed.lastName?.takeIf { it.isNotBlank() }
                    // A non-blank displayName wins; otherwise first and last are joined, so first
                    // "Ann" with a blank last gives "Ann", and both blank give null.
                    localFullName = processed.displayName?.takeIf { it.isNotBlank() }
                        ?: listOfNotNull(contactFirst, contactLast)
                            .joinToString(" ")
                            .trim()
                            .takeIf { it.isNotEmpty() }
                    localFirstName = contactFirst
                    localLastName = contactLast
                }
            }

            // Step 2: filter table
            filterRecords.forEach { filterRecord ->
                if (type == null) type = filterRecord.type
                if (severity == null) severity = filterRecord.severity
                if (origin == null) origin = filterRecord.origin
                if (localFullName == null && localFirstName == null && localLastName == null) {
                    // Owner names are used only when both holder names are empty
                    val holderFirst = filterRecord.holderFirstName
                    val holderLast = filterRecord.holderLastName
                    // Holder names replace owner names as a pair: if either holder part is
                    // non-empty, both come from the holder even when one of them is null.
                    val hasHolderName = !holderFirst.isNullOrEmpty() || !holderLast.isNullOrEmpty()
                    val filterFirst = if (hasHolderName) holderFirst else filterRecord.ownerFirstName
                    val filterLast = if (hasHolderName) holderLast else filterRecord.ownerLastName
                    localFullName = FilterRecordNames.displayName(filterRecord)
                    localFirstName = filterFirst
                    localLastName = filterLast
                }
                // topSpammer is sticky: once any record reports true it stays true.
                if (localTopSpammer != true) {
                    localTopSpammer = (filterRecord.topSpammer == true)
                }
                val hasName = localFirstName != null || localLastName != null
                val hasAllFields = type != null && origin != null && severity != null
                // The early return needs at least one filter record; if contacts alone filled
                // every field, the method still goes on to the payload step.
                if (hasAllFields && hasName) {
                    return EmailStmlInfo(
                        serverUid = displayEmail,
                        type = type,
                        origin = origin,
                        severity = severity,
                        blockingState = blockingState,
                        localDisplayName,
                        contactId = localContactId,
                        displayName = localFullName,
                        firstName = localFirstName,
                        lastName = localLastName,
                        topSpammer = localTopSpammer,
                        null,
                    )
                }
            }

            // Step 3: email repository fallback
            val emailPayload: EmailInfoModel? = emailRepository.getEmailsFor(displayEmail)
            if (emailPayload != null) {
                if (type == null) type = emailPayload.type
                if (severity == null) severity = emailPayload.severity
                if (origin == null) origin = emailPayload.origin
                // The payload supplies only a full name, so firstName and lastName stay as the
                // earlier steps left them.
                if (localFullName == null) localFullName = emailPayload.displayName
                if (localTopSpammer != true) localTopSpammer = (emailPayload.topSpammer == true)
            }

            // localContactId is not part of this check, so a contact whose records carry nothing
            // else still yields null.
            if (type == null && origin == null && severity == null &&
                blockingState == BlockingState.NOT_SET && localDisplayName == null &&
                localFullName == null &&
                localFirstName == null && localLastName == null && localTopSpammer != true
            ) {
                return null
            }

            return EmailStmlInfo(
                serverUid = displayEmail,
                type = type,
                origin = origin,
                severity = severity,
                blockingState = blockingState,
                localDisplayName,
                contactId = localContactId,
                displayName = localFullName,
                firstName = localFirstName,
                lastName = localLastName,
                topSpammer = localTopSpammer,
                null,
            )
        }

        // Email repository fallback only
        val emailPayload: EmailInfoModel? = emailRepository.getEmailsFor(displayEmail)
        if (emailPayload == null) return null

        // A missing topSpammer flag counts as false here.
        val topSpammer = emailPayload.topSpammer ?: false
        if (emailPayload.type == null && emailPayload.origin == null && emailPayload.severity == null &&
            emailPayload.displayName == null && !topSpammer
        ) {
            return null
        }

        // Payload-only results carry no contact id and no first or last name, and blockingState is
        // always NOT_SET.
        return EmailStmlInfo(
            serverUid = displayEmail,
            type = emailPayload.type,
            origin = emailPayload.origin,
            severity = emailPayload.severity,
            blockingState = BlockingState.NOT_SET,
            null,
            contactId = null,
            displayName = emailPayload.displayName,
            firstName = null,
            lastName = null,
            topSpammer = topSpammer,
            null,
        )
    }
}
