/*
 * Gives the messenger its Room database and the app's contact-filter and blocking services,
 * looking each one up through the Hilt entry point on every call. On top of them it builds the
 * messenger's reads and writes. Imports from the phone's provider store every message with a
 * blocking decision, and spam and blocked marks are set or cleared inside transactions.
 * Conversation reads are flows: the database flow is shared with a replay of one and also fed to
 * the contact filter's lookup by idMatcher and numbers. combine then joins the two sides, so
 * nothing is emitted until each side has emitted once.
 */
package xyz.fenvaria.messenger.shared.data

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.paging.PagingSource
import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import stml.shield.stmlsmscommon.data.ContactsFilterDataSource
import stml.shield.stmlsmscommon.data.model.ContactsFoundGroupedResult
import stml.shield.stmlsmscommon.data.model.SortBy
import stml.shield.stmlsmscommon.domain.usecases.CheckShouldBeBlocked
import xyz.fenvaria.messenger.shared.R
import xyz.fenvaria.messenger.shared.data.model.Contact
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.ConversationWithMessageCounts
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.data.model.MessageWithConversation
import xyz.fenvaria.messenger.shared.util.SmsMmsUtils
import xyz.fenvaria.messenger.shared.util.closeSilent
import xyz.fenvaria.messenger.shared.util.listener.ProgressUpdateListener

/**
 * The messenger's access to its database (SmsRoomDatabase) and to the app's contact and blocking
 * data (ContactsFilterDataSource), both taken from the app's dependency graph.
 */
object DataSource {

    /**
     * Hilt entry point installed in the singleton component. Its functions hand the
     * application-level bindings to code that is not injected, such as this object.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface StmlDataSourceProvider {
        fun smsDatabase(): SmsRoomDatabase

        fun stmlDataSource(): ContactsFilterDataSource

        fun checkShouldBeBlocked(): CheckShouldBeBlocked
    }

    /**
     * Resolved from the context's application on every call, so any Context of the app serves.
     */
    private fun provider(context: Context) =
        EntryPointAccessors.fromApplication(context, StmlDataSourceProvider::class.java)

    fun database(context: Context): SmsRoomDatabase = provider(context).smsDatabase()

    fun getStmlDataSource(context: Context): ContactsFilterDataSource = provider(context).stmlDataSource()

    fun checkShouldBeBlockedUsecase(context: Context): CheckShouldBeBlocked = provider(context).checkShouldBeBlocked()

    fun getMessageSystemIdsByConversationId(context: Context, conversationId: Long): Set<String> =
        database(context).messageDao().getSystemIdsByConversationId(conversationId)

    /**
     * Removes the conversation and its messages from the messenger's database (the phone's
     * provider is left alone). With updateInfo its drafts go too.
     */
    fun deleteConversation(context: Context, conversationId: Long, updateInfo: Boolean = true) {
        // The deletes run one after another with no surrounding transaction here: messages first,
        // then drafts, and the conversation row last.
        val database = database(context)
        database.messageDao().deleteMessagesByConversationIds(listOf(conversationId))
        if (updateInfo) database.draftDao().deleteByConversationId(conversationId)
        database.conversationDao().deleteConversationsByIds(listOf(conversationId))
    }

    /**
     * A conversation without an id is ignored. updateInfo keeps its default of true, so the
     * conversation's drafts are deleted as well.
     */
    fun deleteConversation(context: Context, conversation: Conversation) {
        deleteConversation(context, conversation.id ?: return)
    }

    /**
     * first() takes the DAO flow's current list and stops collecting, so later changes are not
     * seen.
     */
    suspend fun getAllConversationsAsList(context: Context): List<Conversation> =
        database(context).conversationDao().getAllConversations().first()

    /**
     * Returns the DAO flow's first emission, which may be null.
     */
    suspend fun getConversation(context: Context, conversationId: Long): Conversation? =
        database(context).conversationDao().getConversationById(conversationId).first()

    /**
     * Runs the same suspending lookup as getConversation and starts no work of its own.
     */
    suspend fun getConversationAsync(context: Context, conversationId: Long): Conversation? =
        getConversation(context, conversationId)

    /**
     * Stores the conversations with their first 500 messages from the phone's provider. Each
     * message goes through the blocking decision: a blocked one is stored as blocked and its
     * conversation marked as holding spam. listener hears after each conversation.
     */
    suspend fun insertConversations(
        conversations: List<Conversation>,
        context: Context,
        listener: ProgressUpdateListener?,
    ) {
        // Both services are looked up once for the whole import, not once per message.
        val database = database(context)
        val stmlDataSource = getStmlDataSource(context)
        // A conversation without an id skips the progress call too. With three conversations where
        // the middle one has no id, the listener hears (1, 3) and then (3, 3).
        conversations.forEachIndexed { index, conversation ->
            val conversationId = conversation.id ?: return@forEachIndexed
            // One transaction per conversation, so its messages and its own row commit together.
            // An exception leaves earlier conversations committed and ends the import.
            database.withTransaction {
                val cursor = SmsMmsUtils.queryConversation(conversationId, context)
                // A null or empty cursor stores no messages, but the conversation row is still
                // inserted.
                if (cursor != null && cursor.moveToFirst()) {
                    // The limit is checked after moveToNext. With 800 rows, positions 0 to 499 are
                    // read, and the loop stops once the cursor reaches 500.
                    do {
                        // One cursor row may yield several rows to store. Each one is judged using
                        // the conversation's idMatcher, its numbers and the row's "data" text.
                        for (message in SmsMmsUtils.processMessage(cursor, conversationId, context)) {
                            val blocked = stmlDataSource.checkSmsShouldBeBlocked(
                                conversation.idMatcher, conversation.phoneNumbers, message.getAsString("data")
                            )
                            message.put("message_blocked", blocked)
                            // This method only ever sets containsSpam, never clears it, so one
                            // blocked message marks the whole conversation.
                            if (blocked) conversation.containsSpam = true
                            // Written straight through the open helper with CONFLICT_REPLACE. A
                            // row that clashes on a key with a stored row replaces it instead of
                            // failing.
                            database.openHelper.writableDatabase.insert("message", SQLiteDatabase.CONFLICT_REPLACE, message)
                        }
                    } while (cursor.moveToNext() && cursor.position < 500)
                }
                cursor?.closeSilent()
                // Inserted after the messages, so containsSpam already reflects this import's
                // blocking decisions.
                database.conversationDao().insertConversation(conversation)
            }
            // Reports how many conversations are done and the total, once per conversation that
            // has an id.
            listener?.onProgressUpdate(index + 1, conversations.size)
        }
    }

    /** Marks the conversations of these numbers as holding spam and their messages as blocked. */
    suspend fun setSpamAndBlockedState(context: Context, numbers: List<String>) {
        val database = database(context)
        // The updater is built and invoked inside withTransaction, so its writes to conversations
        // and messages commit together or not at all.
        database.withTransaction { SpamAndBlockedStateUpdater(database, numbers)() }
    }

    /** As above, for the conversations of these numbers whose idMatcher is the given one. */
    suspend fun setSpamAndBlockedState(idMatcher: String, context: Context, numbers: List<String>) {
        val database = database(context)
        // Same pattern as above, with idMatcher passed to the updater as well.
        database.withTransaction { SpamAndBlockedStateForAddressUpdater(database, numbers, idMatcher)() }
    }

    /** Clears the spam mark of the conversations of these numbers and the blocked mark of their messages. */
    suspend fun cleanSpamAndBlockingState(context: Context, numbers: List<String>) {
        val database = database(context)
        // The clearing writes also share one transaction.
        database.withTransaction { CleanSpamAndBlockingStateBlock2(database, numbers)() }
    }

    /**
     * Passes idMatcher along with the numbers to the updater, inside one transaction.
     */
    suspend fun cleanSpamAndBlockingState(idMatcher: String, context: Context, numbers: List<String>) {
        val database = database(context)
        database.withTransaction { CleanSpamAndBlockingStateBlock4(database, numbers, idMatcher)() }
    }

    fun removeAllSmsWithUriPrefix(context: Context, uriPrefix: String) =
        database(context).messageDao().removeByUriPrefix(uriPrefix)

    /** Moves the conversation to the archive (marked read) or back out of it. */
    suspend fun archiveConversation(context: Context, conversationId: Long, archive: Boolean = true) {
        // An unknown id does nothing.
        val conversation = getConversation(context, conversationId) ?: return
        // Archiving always marks the conversation read. Unarchiving keeps its read flag: an unread
        // conversation taken out of the archive stays unread.
        database(context).conversationDao().setReadAndArchived(conversation.read || archive, archive, conversationId)
    }

    fun getUnarchivedConversationsAsFlow(scope: CoroutineScope, context: Context, sortBy: SortBy) =
        conversationsFlow(scope, context, sortBy) { !it.archive }

    fun getArchivedConversationsAsFlow(scope: CoroutineScope, context: Context, sortBy: SortBy) =
        conversationsFlow(scope, context, sortBy) { it.archive }

    /**
     * Conversations with privateNotifications are left out even when unread.
     */
    fun getUnreadNonPrivateConversationsAsFlow(scope: CoroutineScope, context: Context, sortBy: SortBy) =
        conversationsFlow(scope, context, sortBy) { !it.read && !it.privateNotifications }

    /**
     * The stored conversations that pass keep, sorted, each with what the app knows of its
     * numbers (found by idMatcher or number, see PopulateConversationStmlInfo).
     */
    private fun conversationsFlow(
        scope: CoroutineScope,
        context: Context,
        sortBy: SortBy,
        keep: (Conversation) -> Boolean,
    ): Flow<List<Conversation>> {
        // Shared with a replay of one, so the DAO flow is collected once for both the lookup and
        // the combine below. It stops when neither side is subscribed.
        val conversations = database(context).conversationDao().getAllConversations()
            .map { list ->
                val kept = list.filter(keep)
                // The sort runs again on every database emission. Titles are lowercased so case
                // does not matter. A_Z puts null titles first, and Z_A puts them last.
                when (sortBy) {
                    SortBy.NEWEST_FIRST -> kept.sortedByDescending { it.timestamp }
                    SortBy.OLDEST_FIRST -> kept.sortedBy { it.timestamp }
                    SortBy.A_Z -> kept.sortedBy { it.title?.lowercase() }
                    SortBy.Z_A -> kept.sortedByDescending { it.title?.lowercase() }
                }
            }
            .shareIn(scope, SharingStarted.WhileSubscribed(), 1)
        // The lookup reads the same shared list, so the conversations it searches for are the ones
        // shown.
        val found = getStmlDataSource(context).findAllByMatcherIdAndPhoneNumbers(StmlConversationsMapFlow(conversations))
        // combine pairs the latest list with the latest lookup result. A change on either side
        // emits again.
        return combine(conversations, found) { list, result -> PopulateConversationsStmlInfo()(list, result) }
    }

    /** The messages not yet seen, over every conversation; the caller closes the cursor. */
    fun getUnseenMessages(context: Context): Cursor =
        database(context).query("SELECT * FROM message WHERE seen = 0 ORDER BY timestamp", null)

    /** The conversation's messages, oldest first; the caller closes the cursor. */
    fun getMessages(context: Context, conversationId: Long): Cursor =
        database(context).query("SELECT * FROM message WHERE conversation_id = ? ORDER BY timestamp", arrayOf(conversationId))

    /** The conversation's title, numbers and message count, one a line. */
    fun getConversationDetails(context: Context, conversation: Conversation): String {
        // use closes the cursor after counting. A conversation without an id queries id -1.
        val count = getMessages(context, conversation.id ?: -1).use { it.count }
        // listOfNotNull drops a null title or null numbers instead of printing "null". A
        // conversation with no title gives two lines: the numbers and the count.
        return listOfNotNull(conversation.title, conversation.phoneNumbers,
            context.getString(R.string.messenger_conversation_messages, count)).joinToString("\n")
    }

    fun getLastReceivedMessageInConversation(context: Context, conversationId: Long): Message? =
        database(context).messageDao().findLastReceivedMessageInConversation(conversationId)

    fun findPositionInNewestSorting(context: Context, messageId: Long): Int =
        database(context).messageDao().findPositionInNewestSorting(messageId)

    /** The conversation (null while there is none) with what the app knows of its numbers. */
    fun getConversationById(scope: CoroutineScope, context: Context, conversationId: Long): Flow<Conversation?> {
        // Shared with a replay of one so the lookup and the combine read a single DAO collection.
        val conversation = database(context).conversationDao().getConversationById(conversationId)
            .shareIn(scope, SharingStarted.WhileSubscribed(), 1)
        val found = getStmlDataSource(context).findAllByMatcherIdAndPhoneNumbers(StmlConversationMapFlow(conversation))
        // Emits nothing until both the conversation and the lookup result have arrived.
        return combine(conversation, found) { item, result -> PopulateConversationStmlInfo()(item, result) }
    }

    fun getAllConversationsWithCounts(context: Context, scope: CoroutineScope) =
        withStmlInfo(scope, context, database(context).conversationDao().queryAllConversationsWithCount())

    fun getAllConversationsWithCountsBetween(from: Long, till: Long, context: Context, scope: CoroutineScope) =
        withStmlInfo(scope, context, database(context).conversationDao().queryAllConversationsWithCountBetween(from, till))

    private fun withStmlInfo(
        scope: CoroutineScope,
        context: Context,
        source: Flow<List<ConversationWithMessageCounts>>,
    ): Flow<List<ConversationWithMessageCounts>> {
        // The count rows are shared between the lookup and the combine, so the count query is
        // collected once.
        val counts = source.shareIn(scope, SharingStarted.WhileSubscribed(), 1)
        val found = getStmlDataSource(context)
            .findAllByMatcherIdAndPhoneNumbers(StmlConversationsMapFlow(PopulateConversationsWithCountsFlow(counts)))
        // Each emission pairs the latest count rows with the latest lookup result.
        return combine(counts, found) { list, result -> PopulateConversationCountsWithStmlInfo()(list, result) }
    }

    /** Up to limit conversations whose name, numbers or title contain the query (any case). */
    fun searchConversationsFlow(context: Context, query: String, scope: CoroutineScope, limit: Int): Flow<List<Conversation>> =
        SearchConversationsFlow(
            conversationsFlow(scope, context, SortBy.NEWEST_FIRST) { true }, limit,
            Regex(Regex.escape(query), RegexOption.IGNORE_CASE)
        )

    /** The newest messages holding the query, each with its conversation and what the app knows of it. */
    fun searchMessagesFlow(context: Context, query: String, limit: Int, scope: CoroutineScope): Flow<List<MessageWithConversation>> {
        // Shared so the same hits feed both the conversation lookup and the final combine.
        val messages = database(context).messageDao().searchMessages(query, limit)
            .shareIn(scope, SharingStarted.WhileSubscribed(), 1)
        val conversations = SearchHitConversationsFlow(messages)
        val found = getStmlDataSource(context).findAllByMatcherIdAndPhoneNumbers(StmlConversationsMapFlow(conversations))
        val populated = combine(conversations, found) { list, result -> PopulateConversationsStmlInfo()(list, result) }
        // ConversationsByIdFlow groups the populated conversations by id. Each hit is then matched
        // with its conversation, and any change to either side re-emits.
        return combine(messages, ConversationsByIdFlow(populated)) { list, byId -> MessageStmlInfoAttacher(list, byId).attach() }
    }

    /** A page source of every message with its conversation. */
    fun getAllMessagesPageFlow(context: Context, sortBy: SortBy): PagingSource<Int, MessageWithConversation> =
        messagesPage(context, "", sortBy)

    /** A page source of the blocked messages with their conversations. */
    fun getBlockedMessagesPageFlow(context: Context, sortBy: SortBy): PagingSource<Int, MessageWithConversation> =
        messagesPage(context, "WHERE message.message_blocked = 1 ", sortBy)

    /** The conversation's newest [limit] messages, oldest first. */
    suspend fun getMessages(context: Context, conversationId: Long, limit: Int): List<Message> =
        database(context).messageDao().queryAllMessagesSync(
            SimpleSQLiteQuery(
                "SELECT * FROM message inner join conversation on message.conversation_id = conversation._id " +
                    "WHERE message.conversation_id = ? ORDER BY message.timestamp DESC LIMIT ?",
                arrayOf(conversationId, limit)
            )
        ).map { it.message }.reversed()

    /**
     * where is pasted straight before "ORDER BY", so it must be empty or end with a space. The
     * blocked page reads "WHERE message.message_blocked = 1 ORDER BY message.timestamp DESC" for
     * NEWEST_FIRST.
     */
    private fun messagesPage(context: Context, where: String, sortBy: SortBy) =
        database(context).messageDao().queryAllMessagesPageable(
            SimpleSQLiteQuery(
                "SELECT * FROM message inner join conversation on message.conversation_id = conversation._id " +
                    where + "ORDER BY " + getSortBySqlMessagesTable(sortBy)
            )
        )

    /** What the app knows of the numbers of every stored conversation. */
    fun getAllMessagesSearchQueryFlow(context: Context): Flow<ContactsFoundGroupedResult> =
        getStmlDataSource(context).findAllByMatcherIdAndPhoneNumbers(
            StmlConversationsMapFlow(database(context).conversationDao().getAllConversations())
        )

    fun insertContacts(context: Context, contacts: List<Contact>, listener: ProgressUpdateListener?) {
        // Contacts are inserted one by one, with no transaction around them.
        val contactDao = database(context).contactDao()
        contacts.forEachIndexed { index, contact ->
            contactDao.insertContact(contact)
            // The listener is called after each insert, with how many are done and the total.
            listener?.onProgressUpdate(index + 1, contacts.size)
        }
    }

    fun populateConversationsWithStmlInfo(conversations: List<Conversation>, result: ContactsFoundGroupedResult) {
        // A single helper instance is applied to each conversation in list order. Nothing is
        // returned.
        val populate = PopulateConversationStmlInfo()
        conversations.forEach { populate(it, result) }
    }

    /** The ORDER BY terms for a query of message joined with conversation. */
    fun getSortBySqlMessagesTable(sortBy: SortBy): String = when (sortBy) {
        SortBy.NEWEST_FIRST -> "message.timestamp DESC"
        SortBy.OLDEST_FIRST -> "message.timestamp ASC"
        // Titles compare without regard to case. Messages in conversations with equal titles come
        // newest first.
        SortBy.A_Z -> "conversation.title COLLATE NOCASE ASC, message.timestamp DESC"
        SortBy.Z_A -> "conversation.title COLLATE NOCASE DESC, message.timestamp DESC"
    }

    /**
     * A key that is absent, or mapped to null, gives the default. For example, a map {1 to null}
     * with key 1 returns the default.
     */
    fun <K, V> getOr(map: Map<K, V>, key: K?, default: V?): V? = map[key] ?: default
}
