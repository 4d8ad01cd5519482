/*
 * Unblocks a contact, then enqueues a report marking its number as not blocked, both on the IO
 * dispatcher taken from the view model. The lambda only switches context and hands its arguments
 * to a fresh worker.
 */
package app.contacts.edit

import kotlinx.coroutines.withContext

/**
 * Lambda to remove a number from the given list ( whitelist / blacklist )
 * and send a report
 */
class RemoveFromListLambda(
    private val viewModel: ContactsViewModel,
    private val contactId: Long,
    private val number: String?
) {

    suspend operator fun invoke() =
        withContext(viewModel.dispatchersProvider.io()) {
            RemoveFromListWorker(
                viewModel,
                contactId,
                number
            ).run()
        }

    class RemoveFromListWorker(
        private val viewModel: ContactsViewModel,
        private val contactId: Long,
        private val number: String?
    ) {
        suspend fun run() {
            viewModel.toggleBlockIfExists.toggleBlockByNumber(
                contactId = contactId,
                block = false
            )
            // Runs after the toggle returns; a null number is reported as an empty string.
            viewModel.sendBWlistReport.enqueueReport(
                contactId = contactId,
                phoneNumber = number ?: "",
                blocked = false,
                null,
                null
            )
        }
    }


}
