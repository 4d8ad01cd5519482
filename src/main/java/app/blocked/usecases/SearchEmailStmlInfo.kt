/*
 * Gathers spam and blocking information for one stored email. It loads the message, extracts its
 * plain and HTML text, its sender and its IP addresses, then merges contact records found for the
 * query with filter records built from the message. Fields are filled first come: the first record
 * that gives a type, severity, origin or name keeps it, and later records only fill gaps. A filter
 * record can end the search early once names and all three classification fields are known. Each
 * returned result gets shouldBeBlocked from checkShouldBeBlocked.
 */
package app.blocked.usecases

import com.melletix.k9.controller.MessagingController
import com.melletix.k9.mailstore.MessageFulltextExtractor
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import app.mail.helpers.EmailUtils
import app.sms.StmlCheckShouldBeBlocked
import repository.ContactRepository
import repository.FilterRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Severity
import stml.shield.stmlsmscommon.data.model.Type
import kotlinx.coroutines.isActive
import kotlin.coroutines.coroutineContext

class SearchEmailStmlInfo(
    private val messagingController: MessagingController,
    private val contactsRepository: ContactRepository,
    private val filterRepository: FilterRepository,
    private val checkShouldBeBlocked: StmlCheckShouldBeBlocked
)  {

    /**
     * Returns null when the message cannot be located, when the coroutine is cancelled during
     * either loop, or when nothing was learned. A null query always ends in null, because no loop
     * runs and every field keeps its initial value.
     */
    suspend fun search(query: String?, messageUid: String): EmailStmlInfo? {
        val (account, folderId) = EmailUtils.getAccountAndFolderId(messagingController, messageUid) ?: return null
        val localMessage = messagingController.loadMessage(account, folderId, messageUid)!!
        val plainMessageBody = MessageFulltextExtractor().extractText(localMessage, false)
        val htmlMessageBody = MessageFulltextExtractor().extractText(localMessage, true)
        val ipAddressStrings: List<String> = EmailUtils.extractIpAddresses(localMessage).filterNotNull()

        val address = localMessage.from.firstOrNull()
        val emailAddress: String? = address?.address
        val displayName = address?.personal

        val subject = localMessage.subject
        var stmlType: Type? = null
        var stmlOrigin: Origin? = null
        var stmlSeverity: Severity? = null
        // NOT_SET serves as the empty marker for blockingState, the way null does for the other
        // fields.
        var blockingState: BlockingState =  BlockingState.NOT_SET
        var contactId: Long? = null
        var contactDisplayName: String? = null
        var contactFirstName: String? = null
        var contactLastName: String? = null
        var acquaintance: String? = null
        var spammer = false
        val marked = false

        if (query != null) {
            contactsRepository.getRecordsByType(query).forEach {
                // Checked for each record, so a cancelled caller stops early with null instead of
                // getting a partial result.
                if (!coroutineContext.isActive) return null
                val info = it.getAggregateInfo()
                if (stmlType == null) {
                    stmlType = info.type
                }
                if (stmlSeverity == null) {
                    stmlSeverity = info.severity
                }

                if (stmlOrigin == null) {
                    stmlOrigin = info.origin
                }

                if (blockingState == BlockingState.NOT_SET) {
                    blockingState = info.blockingState
                }

                if (acquaintance == null) {
                    acquaintance = info.avatar
                }

                // Unlike the other fields, this is overwritten on every record, so it ends up as
                // the last record's contactId.
                contactId = it.contactId

                // Names come from a single record: the first one with any non-blank name part.
                // Blank parts become null, and a blank display name falls back to the first and
                // last names joined. For example, first "Ann" and last " " give last null and
                // display "Ann". A record whose parts are all blank leaves the names null, so the
                // next record is tried.
                if (contactDisplayName == null && contactFirstName == null && contactLastName == null) {
                    contactFirstName = info.firstName?.takeIf { it.isNotBlank() }
                    contactLastName = info.lastName?.takeIf { it.isNotBlank() }
                    contactDisplayName = info.displayName?.takeIf { it.isNotBlank() }
                        ?: listOfNotNull(contactFirstName, contactLastName)
                            .joinToString(" ").trim().takeIf { it.isNotBlank() }
                }

            }

            if (!coroutineContext.isActive) return null
            // Filter records only fill what the contact records left empty; blockingState,
            // acquaintance and contactId are not changed in this loop.
            filterRepository.buildFilterRecords(
                emailId = localMessage.uid,
                fromAddress = emailAddress,
                fromName = displayName,
                subject = subject,
                body = plainMessageBody,
                links = ipAddressStrings,
                replyTo = htmlMessageBody
            ).forEach {
                if (!coroutineContext.isActive) return null
                if (stmlType == null) {
                    stmlType = it.type
                }

                if (stmlSeverity == null) {
                    stmlSeverity = it.severity
                }

                if (stmlOrigin == null) {
                    stmlOrigin = it.origin
                }

                // Unlike in the contact loop, names here are copied as given, with no blank
                // filtering and no display-name fallback.
                if (contactFirstName == null && contactLastName == null && contactDisplayName == null) {
                    contactFirstName = it.firstName
                    contactLastName = it.lastName
                    contactDisplayName = it.displayName
                }

                // Once any filter record flags a top spammer, the flag stays true for the rest of
                // the search.
                if (!spammer) {
                    spammer = it.topSpammer
                }

                // The early return needs a first or last name. A display name alone never triggers
                // it, so such records fall through to the final merge.
                if (contactFirstName != null || contactLastName != null) {

                    if (stmlType != null && stmlSeverity != null && stmlOrigin != null) {
                       val result = EmailStmlInfo(
                        messageUid,
                        stmlType!!,
                        stmlOrigin!!,
                        stmlSeverity!!,
                       blockingState,
                        acquaintance,
                        contactId,
                        contactDisplayName,
                        contactFirstName,
                        contactLastName,
                        topSpammer = spammer,
                        null)
                        result.shouldBeBlocked = checkShouldBeBlocked(
                            localMessage.uid,
                            emailAddress,
                            displayName,
                            subject,
                            plainMessageBody,
                            ipAddressStrings,
                            htmlMessageBody,
                            result
                        )
                        return result
                    }
                }

            }


        }

        // The flags are part of the check too, but marked is never changed from false here, so
        // only the other fields decide.
        if (
            stmlType == null &&
            stmlOrigin == null &&
            stmlSeverity == null &&
            blockingState ==  BlockingState.NOT_SET &&
            acquaintance == null &&
            contactDisplayName == null &&
            contactFirstName == null &&
            contactLastName == null &&
            !spammer &&
            !marked
        ) {
            return null
        }

        // Here type, origin and severity may still be null, unlike in the early return, which
        // builds a result only when all three are set.
        val result = EmailStmlInfo(
            messageUid,
            stmlType,
            stmlOrigin,
            stmlSeverity,
            blockingState,
            acquaintance,
            contactId,
            contactDisplayName,
            contactFirstName,
            contactLastName,
            spammer,
            marked
        )
        result.shouldBeBlocked =  checkShouldBeBlocked(
            localMessage.uid,
            emailAddress,
            displayName,
            subject,
            plainMessageBody,
            ipAddressStrings,
            htmlMessageBody,
            result
        )
        return result
    }
}
