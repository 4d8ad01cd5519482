/*
 * Whitelists or un-whitelists contacts and numbers by writing the new state first to the contacts
 * DAO and then to the SMS-side BlockingDao. Each method maps allow to WHITELISTED and anything
 * else to NOT_SET, so disallowing clears the state rather than blocking. The BlockingDao write
 * runs only after the contacts update returns true. On false, the method returns false and leaves
 * the BlockingDao untouched.
 */
package app.blocked.usecases

import app.data.dao.BlockingDao
import app.data.dao.BlockingDao as SmsRepository
import app.repository.StmlContactsRepository as LocalContactsRepository
import stml.shield.stmlsmscommon.data.model.BlockingState

class ToggleWhiteListUseCase(private val contactsRepository: LocalContactsRepository,
                              smsRepository: SmsRepository) {

    private val smsRepository: BlockingDao = smsRepository


    suspend operator fun invoke(
        contactId: Long,
        groupNumbersRegarded: String,
        allow: Boolean,
        syncFlag: Boolean
    ): Boolean {

        val newState = when {
            allow -> BlockingState.WHITELISTED
            else -> BlockingState.NOT_SET
        }

        // Nulls from candidateNumbers are dropped, and the rest are copied into an ArrayList, the
        // type passed to updateBlockingStateForNumbers.
        val formatted = ArrayList(contactsRepository.formatNumber.candidateNumbers(groupNumbersRegarded, true).filterNotNull())
        val u = contactsRepository.contactsDao.updateBlockingStateForNumbers(
            contactId, formatted, newState, syncFlag
        )

        return if (!u) false
        else {

            // The SMS side receives the raw group string rather than the formatted candidates, and
            // its final flag is always false whatever syncFlag is.
            smsRepository.setNumberBlockingState(groupNumbersRegarded, newState, false)
            true
        }

    }


    suspend fun toggleWhiteListForContact(
        contactId: Long,
        allow: Boolean,
        contactNumberState: String
    ): Boolean {
        val newState = when {
            allow -> BlockingState.WHITELISTED
            else -> BlockingState.NOT_SET
        }

        // Only the single given number is updated on the contact side, and the final flag is fixed
        // to false.
        val u = contactsRepository.contactsDao.updateBlockingStateForNumbers(
            contactId,
            arrayListOf(contactNumberState),
            newState, false
        )
        return if (!u) false
        else {
            // The SMS side is then updated for every number stored for the contact, not just the
            // one changed above. Null numbers are skipped.
            val allGroupNumbers = contactsRepository.contactsDao.getNumbersForContact(contactId).filterNotNull()
            smsRepository.setBlockingStateForNumbers(
                allGroupNumbers, newState, false
            )

            return true
        }


    }


    suspend fun toggleWhiteListById(contactId: Long, allow: Boolean): Boolean {
            val newState = when {
                allow -> BlockingState.WHITELISTED
                else -> BlockingState.NOT_SET
            }

            // The state is set on the contact record itself rather than on a list of numbers.
            val u = contactsRepository.contactsDao.setContactBlockingState(
                contactId, newState, false
            )

            return if (!u) false
            else {
                val allGroupNumbers = contactsRepository.contactsDao.getNumbersForContact(contactId).filterNotNull()
                smsRepository.setBlockingStateForNumbers(
                    allGroupNumbers, newState, false
                )
                true
            }

        }


    suspend fun toggleWhiteListByNumber(
        contactNumberState: String, groupNumbersRegarded: String, allow: Boolean, syncFlag: Boolean
    ): Boolean {
        val newState = when {
            allow -> BlockingState.WHITELISTED
            else -> BlockingState.NOT_SET
        }

        // Formatted candidates are built as in invoke, but here they go to
        // setBlockingStateForNumber together with the single number.
        val formatted = ArrayList(contactsRepository.formatNumber.candidateNumbers(groupNumbersRegarded, true).filterNotNull())
        val u = contactsRepository.contactsDao.setBlockingStateForNumber(
            contactNumberState, formatted, newState, syncFlag
        )

        return when {
            !u -> false
            else -> {
                // Both the single number and the raw group string go to the SMS side, again with
                // the final flag false.
                smsRepository.updateBlockingNumber(
                    contactNumberState, groupNumbersRegarded, newState, false
                )
                return true
            }
        }
    }

}
