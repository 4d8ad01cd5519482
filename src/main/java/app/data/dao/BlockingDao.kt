package app.data.dao

import android.content.Context
import androidx.paging.PagingSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.ContactsFoundGroupedResult
import stml.shield.stmlsmscommon.data.model.SortBy
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.data.model.MessageWithConversation

/** The messenger's messages as the blocking screens read them (implemented by app.sms.sync.MessageRepositoryImpl). */
interface BlockingDao {
    suspend fun setNumberBlockingState(number: String, state: BlockingState, deleteBlockedMessages: Boolean)

    suspend fun setBlockingStateForNumbers(number: List<String>, state: BlockingState, deleteBlockedMessages: Boolean)

    /** Replaces oldValue with newValue and applies the given blocking state. */
    suspend fun updateBlockingNumber(id: String, number: String, state: BlockingState, deleteBlockedMessages: Boolean)

    fun pageConversations(context: Context, sortBy: SortBy): PagingSource<Int, MessageWithConversation>

    fun pageMessages(context: Context, sortBy: SortBy): PagingSource<Int, MessageWithConversation>

    fun startDatabaseSync(): Flow<*>

    fun observeGroupedContacts(): Flow<ContactsFoundGroupedResult>

    fun observeMessageById(scope: CoroutineScope, messageId: Long): Flow<Any?>

    fun observeConversationById(scope: CoroutineScope, messageId: Long): Flow<Any?>

    /** query is the text to match and maxResults is passed through as given; its range is not checked here. */
    fun observeNumberMatches(scope: CoroutineScope, query: String, maxResults: Int): Flow<Any?>

    fun observeMessagesForNumber(context: Context, scope: CoroutineScope): Flow<Any?>

    /** conversationId and block bound the messages loaded; whether the bounds are inclusive is the implementation's choice. */
    fun loadConversationMessages(conversationId: Long, block: Long, context: Context, scope: CoroutineScope): Flow<Any?>

    fun observeNumberSearch(scope: CoroutineScope, query: String, limit: Int): Flow<Any?>

    fun getMessageCount(messageId: Long): Int?

    fun getMessageById(messageId: Long): Message?
}
