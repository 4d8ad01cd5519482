/*
 * Reconciles the app's stored conversations and messages with the system SMS/MMS provider. invoke
 * compares conversation ids from both sides and deletes stored conversations that are missing
 * natively. It inserts new native ones, and for each id present on both sides it calls
 * updateConversation. That method copies unseen messages into the message table and refreshes the
 * timestamp, snippet and spam flag. A mutex makes overlapping calls return at once instead of
 * queueing. registerObserver delivers provider change callbacks on a dedicated handler thread.
 */
package xyz.fenvaria.messenger.shared.data.usecases

import android.content.Context
import android.database.ContentObserver
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.os.HandlerThread
import androidx.room.withTransaction
import java.util.UUID
import kotlinx.coroutines.sync.Mutex
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.Settings
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.util.SmsMmsUtils
import xyz.fenvaria.messenger.shared.util.closeSilent

class SyncSmsDatabase(
    private val context: Context
) {

    /**
     * Used as a busy flag rather than a queue: invoke checks isLocked and skips the run. It
     * unlocks with the same owner token it locked with.
     */
    private val lock: Mutex = Mutex()
    /**
     * A background looper thread is started per instance so that ContentObserver callbacks arrive
     * off the main thread.
     */
    private val handler = Handler(
        HandlerThread("SmsContentObserver").apply { start() }.looper
    )

    /**
     * Runs in one Room transaction so the message inserts and the conversation update commit
     * together. The conversation id must be non-null. If the provider gives no cursor, nothing
     * changes. A cursor with zero rows means the thread no longer exists natively, so the stored
     * conversation is deleted.
     */
    private suspend fun updateConversation(possiblyUpdatedConversation: Conversation) {
        DataSource.database(context).withTransaction {
            val conversation = SmsMmsUtils.queryConversation(possiblyUpdatedConversation.id!!, context) ?: return@withTransaction
            val messageIds = DataSource.getMessageSystemIdsByConversationId(context, possiblyUpdatedConversation.id!!)

            if (conversation.count == 0) {
                DataSource.deleteConversation(context, possiblyUpdatedConversation.id!!, false)
                conversation.closeSilent()
                return@withTransaction
            }

            // Zero also means that no new message was inserted, and in that case the stored
            // timestamp is kept below. For example, new messages at 100 and 250 leave 250, and
            // that message's text becomes the snippet.
            var latestPersistedMessageTimestamp = 0L
            var latestPersistedMessageText: String? = null
            var containsSpam = false

            if (conversation.moveToFirst()) {
                // only the first 500 rows of the thread are synced
                do {
                    // One cursor row can yield several ContentValues, hence the inner loop.
                    val messages = SmsMmsUtils.processMessage(conversation, possiblyUpdatedConversation.id!!, context)

                    for (message in messages) {
                        // Messages whose system URI is already stored are skipped, so only newly
                        // inserted messages affect the timestamp, snippet and spam flag.
                        if (!messageIds.contains(message.getAsString("message_system_uri"))) {
                            // CONFLICT_REPLACE overwrites a row with a clashing key instead of
                            // failing the transaction.
                            DataSource.database(context).openHelper.writableDatabase.insert(
                                "message",
                                SQLiteDatabase.CONFLICT_REPLACE,
                                message
                            )

                            if (message.getAsLong("timestamp") > latestPersistedMessageTimestamp) {
                                latestPersistedMessageTimestamp = message.getAsLong("timestamp")
                                latestPersistedMessageText = message.getAsString("data")
                            }

                            // The OR keeps the flag sticky once any new message is flagged. Below
                            // it is only ever set to true, so an already marked conversation is
                            // not unmarked here.
                            containsSpam = DataSource.getStmlDataSource(context)
                                .checkSmsShouldBeBlocked(
                                    null,
                                    possiblyUpdatedConversation.phoneNumbers,
                                    message.getAsString("data")
                                ) || containsSpam
                        }
                    }
                } while (conversation.moveToNext() && conversation.position < 500)
            }

            if (containsSpam) {
                possiblyUpdatedConversation.containsSpam = true
            }

            possiblyUpdatedConversation.timestamp = if (latestPersistedMessageTimestamp == 0L) {
                possiblyUpdatedConversation.timestamp
            } else {
                latestPersistedMessageTimestamp
            }

            possiblyUpdatedConversation.snippet =
                latestPersistedMessageText ?: possiblyUpdatedConversation.snippet

            DataSource
                .database(context)
                .conversationDao()
                .insertConversation(possiblyUpdatedConversation)

            conversation.closeSilent()
        }
    }

    suspend operator fun invoke() {
        // If a run is already in progress, this call returns immediately rather than waiting.
        if (lock.isLocked) return

        val owner = UUID.randomUUID()
        lock.lock(owner)
        try {
            // Nothing syncs until first start has completed, and the finally block still releases
            // the lock.
            if (Settings.firstStart) {
                return
            }

            val nativeConversations = SmsMmsUtils.queryConversations(context).toSet()
            val persistedConversations = DataSource.getAllConversationsAsList(context).toSet()

            // Ids split the conversations three ways. Ids present on both sides are updated and
            // ids only stored are deleted. Ids only native are added. For example, stored {1,2}
            // and native {2,3} give update {2}, delete {1} and add {3}. Updates start from the
            // stored objects.
            val conversationsToUpdate = persistedConversations.filter { conversation ->
                nativeConversations.map { it.id }.toHashSet().contains(conversation.id)
            }

            val conversationsToDelete = persistedConversations.filter { conversation ->
                !nativeConversations.map { it.id }.toHashSet().contains(conversation.id)
            }

            val conversationsToAdd = nativeConversations.filter { conversation ->
                !persistedConversations.map { it.id }.toHashSet().contains(conversation.id)
            }

            for (conversation in conversationsToDelete) {
                DataSource.deleteConversation(context, conversation)
            }

            DataSource.insertConversations(conversationsToAdd.toMutableList(), context, null)

            // The flag defers each purge of UNKNOWN_URI- messages until just before the next
            // update, with a final purge after the loop. For updates A and B, the order is update
            // A, purge, update B, purge. With no updates, nothing is purged.
            var shouldRemoveUnknownUri = false

            for (conversation in conversationsToUpdate) {
                if (shouldRemoveUnknownUri) {
                    DataSource.removeAllSmsWithUriPrefix(context, "UNKNOWN_URI-")
                    shouldRemoveUnknownUri = false
                }

                updateConversation(conversation)
                shouldRemoveUnknownUri = true
            }

            if (shouldRemoveUnknownUri) {
                DataSource.removeAllSmsWithUriPrefix(context, "UNKNOWN_URI-")
            }
        } finally {
            lock.unlock(owner)
        }
    }

    /**
     * The callback runs on the handler thread, not the caller's thread. The returned function
     * comes straight from SmsMmsUtils.registerObserver.
     */
    fun registerObserver(observer: () -> Unit): () -> Unit {
        return SmsMmsUtils
            .registerObserver(context = context, observer = object: ContentObserver(handler) {
                override fun onChange(selfChange: Boolean) {
                    super.onChange(selfChange)
                    observer()
                }
            })
    }
}
