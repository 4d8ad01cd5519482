package app.blocked.usecases

import app.repository.ContactsRepository
import app.repository.FilterRepository
import kotlinx.coroutines.flow.combine

class NumberBlockingCheckUseCase(
    private val contactsRepository: ContactsRepository,
    private val filterRepository: FilterRepository
) {
    /**
     * Contacts are matched on the local number form and filters on the non-local form; a change in
     * either source emits a new state.
     */
    fun checkBlocking(
        contactId: Long,
        number: String
    ) = combine(
        contactsRepository.contactsDao.observeContact(
            contactId,
            phoneNumber = contactsRepository.numberFormatter.formatNumber(number, local = true)
        ),
        filterRepository.filterDao.observeFilters(
            number = filterRepository.numberFormatter.formatNumber(number, local = false)
        ),
        transform = ::ObserveBlockingStateLambda
    )
}
