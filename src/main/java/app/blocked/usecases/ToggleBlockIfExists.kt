/*
 * Blocks or unblocks a phone number in two places, first through the contacts repository and then
 * in the blocking DAO. Each of the three entry points returns the contacts repository's Boolean
 * unchanged and returns early when it is false. Blocking maps to BLACKLISTED and unblocking to
 * NOT_SET. Unblocking also passes deleteBlockedMessages as true, while blocking passes false.
 */
package app.blocked.usecases

import app.data.dao.BlockingDao as BlockedItemsRepository
import app.repository.StmlContactsRepository
import stml.shield.stmlsmscommon.data.model.BlockingState

class ToggleBlockIfExists(
    private val contactsRepository: StmlContactsRepository,
    private val smsRepository: BlockedItemsRepository
) {
    /**
     * Takes a numeric contact id, and the DAO side sets the state only for the given phone number.
     */
    suspend operator fun invoke(
        contactId: Long,
        phone: String, block: Boolean,
        force: Boolean
    ): Boolean {
        val state =
            if (block) BlockingState.BLACKLISTED else BlockingState.NOT_SET
        /**
         * update the contacts first
         * and only update the blocked items when that
         * completed successfully
         */
        val result = contactsRepository.toggleBlocking(
            contactId,
            phone,
            block,
            force
        )

        if (!result) return result

        smsRepository.setNumberBlockingState(
            number = phone,
            state = state, deleteBlockedMessages = !block
        )

        return result
    }

    /**
     * Same order of steps as invoke, but the contact id is a String and the DAO record is updated
     * using both the number and that id.
     */
    suspend fun toggleBlockForContact(
        contactId: String,
        phone: String, block: Boolean,
        force: Boolean
    ): Boolean {
        val state =
            if (block) BlockingState.BLACKLISTED else BlockingState.NOT_SET
        /**
         * update the contacts first
         * and only update the blocked items when that
         * completed successfully
         */
        val result = contactsRepository.toggleBlockingForContact(
            contactId,
            phone,
            block,
            force
        )

        if (!result) return result

        smsRepository.updateBlockingNumber(
            number = phone,
            id = contactId,
            state = state, deleteBlockedMessages = !block
        )

        return result
    }

    /**
     * Takes no phone number and calls the contacts toggle with force always false. On success it
     * applies the state to whatever blocking entries findBlockingForContact returns for this
     * contact.
     */
    suspend fun toggleBlockByNumber(
        contactId: Long,
        block: Boolean,
    ): Boolean {
        val state =
            if (block) BlockingState.BLACKLISTED else BlockingState.NOT_SET

        /**
         * update the contacts first
         * and only update the blocked items when that
         * completed successfully
         */
        val result = contactsRepository.toggleContactBlocking(
            contactId,
            block,
            force = false
        )

        if (!result) return result

        val blockingForContact = contactsRepository.findBlockingForContact(contactId)

        smsRepository.setBlockingStateForNumbers(
            blockingForContact,
            state, deleteBlockedMessages = !block
        )

        return result
    }

}
