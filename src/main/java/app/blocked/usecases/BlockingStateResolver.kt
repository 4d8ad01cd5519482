/*
 * Resolves a contact's blocking state by contact id, then by phone number, defaulting to NOT_SET,
 * and can also read it once from the repository's observed contact records.
 */
package app.blocked.usecases

import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapLatest
import repository.ContactRepository
import stml.shield.stmlsmscommon.data.model.BlockingState

class BlockingStateResolver(
    private val contactsRepository: ContactRepository
) {

    suspend fun resolveBlockingState(
        contactId: String?,
        phoneNumber: String?,
    ): BlockingState {
        // A null or blank id skips the id lookup, and a NOT_SET result from the id lookup falls
        // through to the phone-number lookup.
        if (!contactId.isNullOrBlank()) {

            val fastLookup = contactsRepository.getBlockingState(contactId)

            if (fastLookup != BlockingState.NOT_SET) {
                return fastLookup
            }

        }

        if (phoneNumber.isNullOrBlank()) return BlockingState.NOT_SET

        val dbState = contactsRepository.resolveBlockingType(value = phoneNumber)
        return if(dbState!=BlockingState.NOT_SET) dbState else BlockingState.NOT_SET
    }

    suspend fun observeBlockingState(contactId:String,phone:String):BlockingState {
        val flow=contactsRepository.observeContactRecords(contactId, phone)
        // Only the first emission is taken. An empty record list or a missing contact detail
        // yields null, which becomes NOT_SET.
        val t=flow.mapLatest { records -> records.firstOrNull()?.contactDetail?.blockingState }
            .firstOrNull()
        return t?:BlockingState.NOT_SET
    }
}
