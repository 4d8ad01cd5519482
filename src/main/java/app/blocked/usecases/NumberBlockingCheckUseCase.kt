/*
 * Watches whether a contact or number is blocked. It combines contacts matching the id or
 * candidate forms of the number with filter records matching other candidate forms, nulls removed.
 * Each pair of latest lists is turned into a BlockingState.
 */
package app.blocked.usecases

import app.contact.filter.ContactWithDetail
import app.contact.filter.FilterRecord
import app.repository.StmlContactsRepository as ContactsRepository
import kotlinx.coroutines.flow.combine
import repository.FilterRepository
import stml.shield.stmlsmscommon.data.model.BlockingState

class NumberBlockingCheckUseCase(
    private val contactsRepository: ContactsRepository,
    private val filterRepository: FilterRepository
) {
    /**
     * combine emits nothing until both flows have emitted. After that, it emits again whenever
     * either list changes.
     */
    fun checkBlocking(
        contactId: Long,
        number: String
    ) = combine(
        contactsRepository.contactsDao.observeContactsByIdOrNumbers(
            contactId,
            contactsRepository.numberFormatter.candidateNumbers(number, true)
        ),
        filterRepository.filterDao.observeByValues(
            ArrayList(filterRepository.formatPhoneNumber.candidateNumbers(number, false).filterNotNull())
        ),
        transform = ObserveBlockingStateLambda(3, null) as suspend (List<ContactWithDetail>, List<FilterRecord>) -> BlockingState
    )
}
