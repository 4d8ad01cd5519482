/*
 * Stores a number's blocking state. addBlockingState inserts a record through the contact
 * repository, then sets the number's state in BlockingDao while keeping its blocked messages, and
 * returns the value the insert produced. addBlockingStateWithDefaults only inserts, leaving the
 * repository's remaining parameters at their defaults.
 */
package app.blocked.usecases

import app.data.dao.BlockingDao
import repository.ContactRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.data.model.Type

class AddBlockingStateContactUseCase(
    private val contactsRepository: ContactRepository,
    smsRepository: BlockingDao
) {
    /**
     * Held only as BlockingDao, so only that interface's members can be called here.
     */
    private val smsRepository: BlockingDao = smsRepository

    suspend fun addBlockingState(
        phoneNumber: String,
        type: Type?,
        origin: Origin?,
        blocked: Boolean,
        blockingState: BlockingState,
        firstName: String?,
        lastName: String?
    ): Long {
        // The two unnamed nulls and the trailing true are bound by position, so their order must
        // match the repository's parameter list.
        val id = contactsRepository.insertBlockedRecordAsync(
            phoneNumber = phoneNumber,
            type = type,
            origin = origin,
            blocked = blocked,
            blockingState = blockingState,
            null,
            null,
            firstName = firstName,
            lastName = lastName,
            true
        )
        // This runs only after the insert has returned its id.
        smsRepository.setNumberBlockingState(
            number = phoneNumber,
            state = blockingState,
            deleteBlockedMessages = false
        )
        return id
    }

    suspend fun addBlockingStateWithDefaults(
        type: Type?,
        origin: Origin?,
        blocked: Boolean,
        state: BlockingState,
        phoneNumber: String,
        firstName: String?,
        lastName: String?
    ) = contactsRepository.insertBlockedRecordAsync(
        phoneNumber,
        type,
        origin,
        blocked,
        state,
        firstName = firstName,
        lastName = lastName
    )
}
