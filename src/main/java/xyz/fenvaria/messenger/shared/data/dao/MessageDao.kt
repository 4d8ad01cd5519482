/*
 * Stores and queries messages, and through a few statements also updates conversations. Besides
 * inserts, deletes and field updates, it offers substring search, raw queries returned as a list
 * or as a PagingSource, and a position lookup in newest-first order. The data column is matched
 * both as free text and as an exact system URI, and rows of type 99999 are singled out in several
 * filters. Transactional relation queries load each message together with its conversation.
 */
package xyz.fenvaria.messenger.shared.data.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.flow.Flow
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.data.model.MessageWithConversation

@Dao
interface MessageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessage(message: Message): Long

    /**
     * Deletes only the type 99999 rows of that conversation. Its other messages stay.
     */
    @Query("DELETE FROM messages WHERE type = 99999 AND conversation_id = :id")
    fun deleteByConversationId(id: Long)

    @Query("DELETE FROM messages WHERE _id = :messsageId")
    fun deleteMessage(messsageId: Long): Int

    /**
     * Rows of type 99999 are never removed here, whatever their timestamp.
     */
    @Query("DELETE FROM messages WHERE type != 99999 AND timestamp < :timestamp")
    fun deleteOldMessages(timestamp: Long): Int

    @Query("DELETE FROM messages WHERE type != 99999 AND timestamp < :timestamp AND conversation_id = :conversationId")
    fun deleteOldMessagesInConversation(conversationId: Long, timestamp: Long): Int

    @Query("UPDATE messages SET read = :read, seen = :seen WHERE conversation_id = :conversationId")
    fun setConversationRead(read: Boolean, seen: Boolean, conversationId: Long): Int

    @Query("UPDATE messages SET seen = :seen WHERE conversation_id = :conversationId")
    fun setConversationSeen(conversationId: Long, seen: Boolean): Int

    @Transaction
    @Query("SELECT * FROM messages WHERE data LIKE '%' || :query || '%' AND type != :typeInfo AND type != :typeError ORDER BY timestamp DESC LIMIT :amount")
    fun searchMessages(
        query: String,
        amount: Int,
        typeInfo: Int = 5,
        typeError: Int = 3,
    ): Flow<List<MessageWithConversation>>

    @RawQuery
    @Transaction
    suspend fun queryAllMessagesSync(query: SupportSQLiteQuery): List<MessageWithConversation>

    /**
     * observedEntities lets Room invalidate the PagingSource when messages or conversations
     * change, since it cannot read the tables from raw SQL.
     */
    @RawQuery(observedEntities = [Message::class, Conversation::class])
    @Transaction
    fun queryAllMessagesPageable(query: SupportSQLiteQuery): PagingSource<Int, MessageWithConversation>

    @Transaction
    @Query("SELECT * FROM messages WHERE data LIKE '%' || :query || '%' AND type != :typeInfo AND type != :typeError ORDER BY timestamp DESC LIMIT :amount")
    fun searchMessagesSync(
        query: String,
        amount: Int,
        typeInfo: Int = 5,
        typeError: Int = 3,
    ): List<MessageWithConversation>

    @Transaction
    @Query("SELECT * FROM messages WHERE data LIKE '%' || :query || '%' AND type != :typeInfo AND type != :typeError AND conversation_id = :conversationId ORDER BY timestamp DESC LIMIT :amount")
    fun searchMessagesSync(
        query: String,
        amount: Int,
        typeInfo: Int = 5,
        typeError: Int = 3,
        conversationId: Long,
    ): List<MessageWithConversation>

    /**
     * ORDER BY with LIMIT 1 yields at most one value, the data of the newest message in the
     * conversation.
     */
    @Query("SELECT data FROM messages WHERE conversation_id = :conversationId ORDER BY timestamp DESC LIMIT 1")
    fun getSystemIdsByConversationIdList(conversationId: Long): List<String>

    /**
     * Copying into a HashSet drops duplicates. A conversation with no messages gives an empty set.
     */
    fun getSystemIdsByConversationId(conversationId: Long): Set<String> {
        return getSystemIdsByConversationIdList(conversationId).toHashSet()
    }

    /**
     * Applies to every message in every conversation and sets read to the same value as seen.
     */
    @Query("UPDATE messages SET seen = :seen, read = :seen")
    fun setAllConversationsSeen(seen: Boolean): Int

    /**
     * Skips types 99999 and 3, and returns null when nothing else remains.
     */
    @Query("SELECT * FROM messages WHERE conversation_id = :conversationId AND type != 99999 AND type != 3 ORDER BY timestamp DESC LIMIT 1")
    fun getLastNonBlockedSms(conversationId: Long): Message?

    @Query("DELETE FROM messages WHERE `conversation_id` IN (:conversationIds)")
    fun deleteMessagesByConversationIds(conversationIds: List<Long>): Int

    /**
     * Writes the conversations table, not messages. If no folder has the matcher_id, the scalar
     * subquery is NULL and no row changes.
     */
    @Query(
        """UPDATE conversations 
 SET contains_spam = :blocked 
 WHERE folder_id = (
 SELECT _id FROM folders 
 WHERE matcher_id = :matcherId
 )
 AND _id IN (
 SELECT conversation_id FROM conversation_recipients 
 WHERE phone_number IN (:phoneNumbers)
 )
 
 """,
    )
    suspend fun updateBlockedState(
        blocked: Boolean,
        phoneNumbers: List<String>,
        matcherId: String,
    )

    /**
     * Limits the update to the folder whose type is 4. When several such folders exist, SQLite
     * compares against the first one the subquery returns.
     */
    @Query(
        """UPDATE conversations 
 SET contains_spam = :blocked 
 WHERE _id IN (
 SELECT conversation_id FROM conversation_recipients 
 WHERE phone_number IN (:phoneNumbers)
 )
 AND folder_id = (
 SELECT _id FROM folders 
 WHERE type = 4
 )
 """,
    )
    suspend fun updateBlockedState(
        blocked: Boolean,
        phoneNumbers: List<String>,
    )

    @Query("UPDATE messages SET timestamp = :timestamp WHERE _id = :messageId")
    fun updateMessageTimestamp(messageId: Long, timestamp: Long): Int

    @Query("UPDATE messages SET data = :data WHERE _id = :messageId")
    fun updateData(messageId: Long, data: String): Int

    @Query("SELECT COUNT(*) FROM messages WHERE conversation_id = :conversationId")
    fun getCountBy(conversationId: Long): Long

    /**
     * Matches data exactly and takes the first hit when several messages share the URI.
     */
    @Query("SELECT conversation_id FROM messages WHERE data = :smsSystemUri LIMIT 1")
    fun getConversationIdByMessageUri(smsSystemUri: String): Long

    /**
     * Returns null when the conversation has only type 99999 rows or none at all.
     */
    @Query("SELECT * FROM messages WHERE conversation_id = :conversationId AND type != 99999 ORDER BY timestamp DESC LIMIT 1")
    fun findLastMessageInConversation(conversationId: Long): Message?

    @Query("SELECT * FROM messages WHERE conversation_id = :conversationId AND type != 99999 AND type = :receivedType ORDER BY timestamp DESC LIMIT 1")
    fun findLastReceivedMessageInConversation(conversationId: Long, receivedType: Int = 0): Message?

    @Query("UPDATE messages SET data = :messageSystemUri WHERE _id = :messageId")
    fun updateMessageSystemUri(messageId: Long, messageSystemUri: String)

    /**
     * The prefix is joined to a trailing %, so any % or _ inside it also matches as a wildcard.
     */
    @Query("DELETE FROM messages WHERE data LIKE :uriPrefix || '%'")
    fun removeByUriPrefix(uriPrefix: String)

    /**
     * Stores receivedType in the read column and deliveredType in error_code, as the SQL reads.
     */
    @Query("UPDATE messages SET type = :type, read = :receivedType, error_code = :deliveredType WHERE _id = :messageId")
    fun updateMessageType(messageId: Long, type: Int, receivedType: Int, deliveredType: Int): Int

    /**
     * Gives a 1-based rank in timestamp DESC, _id DESC order. It counts messages newer than this
     * one, plus those with an equal timestamp and an _id at least as large. For example, with ids
     * 1, 2 and 3 at timestamps 100, 200 and 200, id 2 has 0 newer messages plus ids 2 and 3 at the
     * same timestamp, so it ranks 2. An id with no row yields 0.
     */
    @Query(
        """
        SELECT 
        (SELECT COUNT(*) FROM messages WHERE timestamp > (SELECT timestamp FROM messages WHERE _id = :id)) 
        + 
        (SELECT COUNT(*) FROM messages WHERE timestamp = (SELECT timestamp FROM messages WHERE _id = :id) AND _id >= :id) 
        AS position 
        FROM messages 
        ORDER BY timestamp DESC, _id DESC 
        LIMIT 1
    """,
    )
    fun findPositionInNewestSorting(id: Long): Int

    /**
     * Compares data for exact equality, with no wildcard matching.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM messages WHERE data = :systemUri)")
    fun isSmsExists(systemUri: String): Boolean
}
