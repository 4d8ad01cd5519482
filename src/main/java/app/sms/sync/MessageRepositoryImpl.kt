/*
 * Maps the BlockingDao contract onto the shared DataSource, ContactUtils and SmsMmsUtils helpers,
 * and keeps no state beyond the injected context and formatter. The blocking methods first expand
 * each phone number into its candidate formats through formatPhoneNumber, then choose a DataSource
 * call by BlockingState. The observation and paging methods forward straight to DataSource, and
 * some of them use the caller's context rather than the stored one. startDatabaseSync runs the
 * one-shot import of conversations and contacts and reports it as a flow of SyncStatus values.
 */
package app.sms.sync

import android.content.Context
import app.data.dao.BlockingDao
import app.domain.PhoneNumberFormatter
import app.logging.AppLogger
import app.sync.SyncStatus
import com.privatia.shield.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import androidx.paging.PagingSource
import repository.FilterRepository
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.data.model.ContactsFoundGroupedResult
import stml.shield.stmlsmscommon.data.model.SortBy
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.data.model.MessageWithConversation
import xyz.fenvaria.messenger.shared.util.ContactUtils
import xyz.fenvaria.messenger.shared.util.DualSimUtils
import xyz.fenvaria.messenger.shared.util.SmsMmsUtils
import xyz.fenvaria.messenger.shared.util.TimeUtils
import xyz.fenvaria.messenger.shared.util.listener.ProgressUpdateListener

internal class MessageRepositoryImpl(
    private val context: Context,
    private val filterRepository: FilterRepository,
    private val formatPhoneNumber: PhoneNumberFormatter,
) : BlockingDao {
    /**
     * Forwards the id to DataSource.getLastReceivedMessageInConversation; a null result passes
     * straight through.
     */
    override fun getMessageById(messageId: Long): Message? =
        DataSource.getLastReceivedMessageInConversation(context, messageId)

    /**
     * Returns the message's position from DataSource.findPositionInNewestSorting, or null when
     * that call gives null.
     */
    override fun getMessageCount(messageId: Long): Int? =
        DataSource.findPositionInNewestSorting(
            context,
            messageId,
        )

    override suspend fun setBlockingStateForNumbers(
        number: List<String>,
        state: BlockingState,
        deleteBlockedMessages: Boolean
    ) {
        // Candidates for every input number go into one list with no de-duplication. For example,
        // two numbers that each yield two non-null candidates send four entries. An empty input
        // list still reaches DataSource as an empty list.
        val numberList = ArrayList<String>()
        number.forEach { n ->
            val number = n
            numberList.addAll(formatPhoneNumber.candidateNumbers(number, true).filterNotNull())
        }

        // NOT_SET clears the spam and blocking state only when deleteBlockedMessages is true;
        // otherwise nothing is written.
        when (state) {
            BlockingState.BLACKLISTED -> DataSource.setSpamAndBlockedState(context, numberList)
            BlockingState.WHITELISTED -> DataSource.cleanSpamAndBlockingState(context, numberList)
            BlockingState.NOT_SET -> if (deleteBlockedMessages) {
                DataSource.cleanSpamAndBlockingState(context, numberList)
            }
        }
    }

    override suspend fun setNumberBlockingState(
        number: String,
        state: BlockingState,
        deleteBlockedMessages: Boolean
    ) {
        // Uses the same state mapping as setBlockingStateForNumbers, applied to one number's
        // candidate list.
        val numberList = formatPhoneNumber.candidateNumbers(number, true).filterNotNull()
        when (state) {
            BlockingState.BLACKLISTED -> DataSource.setSpamAndBlockedState(context, numberList)
            BlockingState.WHITELISTED -> DataSource.cleanSpamAndBlockingState(context, numberList)
            BlockingState.NOT_SET -> if (deleteBlockedMessages) {
                DataSource.cleanSpamAndBlockingState(context, numberList)
            }
        }
    }

    override suspend fun updateBlockingNumber(
        id: String,
        number: String,
        state: BlockingState,
        deleteBlockedMessages: Boolean
    ) {
        // BLACKLISTED and WHITELISTED pass id to the DataSource overloads that take it, while
        // NOT_SET calls the overload without id.
        val numberList = formatPhoneNumber.candidateNumbers(number, true).filterNotNull()
        when (state) {
            BlockingState.BLACKLISTED -> DataSource.setSpamAndBlockedState(id, context, numberList)
            BlockingState.WHITELISTED -> DataSource.cleanSpamAndBlockingState(id, context, numberList)
            BlockingState.NOT_SET -> if (deleteBlockedMessages) {
                DataSource.cleanSpamAndBlockingState(context, numberList)
            }
        }
    }

    /**
     * Uses the same DataSource.getConversationById call as observeConversationById, with the same
     * arguments.
     */
    override fun observeMessageById(scope: CoroutineScope, messageId: Long): Flow<Any?> =
        DataSource.getConversationById(
            scope,
            context,
            messageId,
        )


    /**
     * Progress arrives through this listener while conversations are inserted. trySend results are
     * ignored, so a full or closed channel drops values silently, and conflate lets a slow
     * collector skip intermediate statuses and see only the latest one.
     */
    override fun startDatabaseSync(): Flow<SyncStatus> = callbackFlow<SyncStatus> {
        val callback = object : ProgressUpdateListener {
            override fun onProgressUpdate(progress: Int, maxProgress: Int) {
                trySend(SyncStatus.Progress(progress = progress, maxProgress = maxProgress))
            }
        }

        val start = TimeUtils.now
        // Started is sent only after insertConversations returns, so any progress it reports
        // synchronously comes before Started.
        SmsMmsUtils.queryConversations(context)
            .let { DataSource.insertConversations(it, context, callback) }
        trySend(SyncStatus.Started)

        // query contacts
        ContactUtils.queryContacts(context, DataSource).let { contacts ->
            val contacts = contacts.toMutableList()
            // Contact groups are converted with toContact and appended, so one insertContacts call
            // receives both contacts and groups.
            contacts.addAll(ContactUtils.queryContactGroups(context).map { it.toContact() })
            DataSource.insertContacts(context, contacts, null)
        }

        // The logged time covers only the conversation and contact import, not the DualSim setup
        // below.
        val end = TimeUtils.now
        AppLogger.logger.log(
            message = "initial_load: load took ${end - start} ms"
        )

        // Any Exception from DualSimUtils.init is swallowed so the sync still reaches Complete.
        try {
            DualSimUtils.init(context)
        } catch (_: Exception) {
        }

        // Clears the first-start preference before Complete is sent.
        Settings.setValue(context, context.getString(R.string.pref_first_start), false)

        trySend(SyncStatus.Complete)

        // Keeps the flow open after Complete until the collector cancels; the import does not run
        // again while the flow stays open.
        awaitClose {
            close()
        }
    }.conflate()

    /**
     * Uses the context parameter, not the constructor's context; pageConversations, pageMessages
     * and loadConversationMessages do the same.
     */
    override fun observeMessagesForNumber(
        context: Context,
        scope: CoroutineScope
    ): Flow<Any> = DataSource.getAllConversationsWithCounts(
        context,
        scope
    )

    override fun observeNumberMatches(
        scope: CoroutineScope,
        query: String,
        maxResults: Int
    ): Flow<Any?> =
        DataSource.searchConversationsFlow(
            context,
            query,
            scope,
            maxResults
        )

    override fun pageConversations(
        context: Context,
        sortBy: SortBy,
    ): PagingSource<Int, MessageWithConversation> =
        DataSource.getAllMessagesPageFlow(context, sortBy)


    /**
     * Pages only blocked messages, while pageConversations pages all messages; both are ordered by
     * sortBy.
     */
    override fun pageMessages(
        context: Context,
        sortBy: SortBy
    ): PagingSource<Int, MessageWithConversation> =
        DataSource.getBlockedMessagesPageFlow(context, sortBy)

    override fun observeNumberSearch(
        scope: CoroutineScope,
        query: String,
        limit: Int
    ): Flow<Any> = DataSource.searchMessagesFlow(
        context,
        query,
        limit,
        scope
    )

    override fun observeConversationById(
        scope: CoroutineScope,
        messageId: Long
    ): Flow<Any?> = DataSource.getConversationById(
        scope,
        context,
        messageId
    )

    override fun observeGroupedContacts(): Flow<ContactsFoundGroupedResult> =
        DataSource.getAllMessagesSearchQueryFlow(context)

    /**
     * Passes conversationId and block, in that order, to getAllConversationsWithCountsBetween.
     */
    override fun loadConversationMessages(
        conversationId: Long,
        block: Long,
        context: Context,
        scope: CoroutineScope
    ): Flow<Any?> = DataSource.getAllConversationsWithCountsBetween(
        conversationId,
        block,
        context,
        scope
    )
}
