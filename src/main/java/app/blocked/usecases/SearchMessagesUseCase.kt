package app.blocked.usecases

import app.data.dao.BlockingDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import xyz.fenvaria.messenger.shared.data.model.MessageWithConversation

/** The messenger's newest messages holding the query, each with its conversation (written from the search's view model). */
class SearchMessagesUseCase(private val smsRepository: BlockingDao) {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(scope: CoroutineScope, query: String, limit: Int): Flow<List<MessageWithConversation>> =
        smsRepository.observeNumberSearch(scope, query, limit) as Flow<List<MessageWithConversation>>
}
