/*
 * Updates a contact's first and last name, then queues a background report of its blocking state.
 * Both methods call updateContactName before enqueueing ReportBlacklistingOrWhitelistingWork for
 * the same contact id. reportContactInfo passes the phone number, both payloads and the blocked
 * flag, with null sent as false.
 */
package app.blocked.usecases

import android.content.Context
import com.privatia.shield.core.domain.model.EmailPayload
import com.privatia.shield.core.domain.model.SmsPayload
import com.privatia.shield.core.service.ReportBlacklistingOrWhitelistingWork
import repository.ContactRepository

class AddBlockingStateContactInfoUseCase(
    private val context: Context,
    private val contactsRepository: ContactRepository
) {
    suspend fun reportContactInfo(
        id: Long,
        phoneNumber: String,
        firstName: String,
        lastName: String,
        blocked: Boolean?,
        smsPayload: SmsPayload?,
        emailPayload: EmailPayload?
    ) {
        // update name
        contactsRepository.updateContactName(id, firstName, lastName)

        ReportBlacklistingOrWhitelistingWork.enqueueWork(
            context,
            contactId = id,
            phoneNumber,
            blocked ?: false,
            smsPayload,
            emailPayload
        )
    }

    suspend fun reportEmailPayload(
        id: Long,
        firstName: String,
        lastName: String,
        emailPayload: EmailPayload?
    ) {
        contactsRepository.updateContactName(id, firstName, lastName)

        // This call sends only the email payload, which may itself be null, with no phone number,
        // no SMS payload and a false flag.
        ReportBlacklistingOrWhitelistingWork.enqueueWork(
            context,
            contactId = id,
            "",
            false,
            null,
            emailPayload
        )
    }
}
