/*
 * Reads and updates the conversations table. It covers snippet and timestamp refreshes, read,
 * archive, spam and folder flags, per-conversation settings, and age-based cleanup. Several
 * statements reach into conversation_recipients, folders or messages through subqueries and joins.
 * The Flow-returning queries re-emit whenever Room sees their observed tables change, so writes
 * made through any DAO reach collectors without further calls.
 */
package xyz.fenvaria.messenger.shared.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import kotlinx.coroutines.flow.Flow
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.ConversationWithMessageCounts
import xyz.fenvaria.messenger.shared.data.model.Message

@Dao
interface ConversationDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertConversation(conversation: Conversation): Long

    /**
     * Despite its name, this keeps the row and only blanks its snippet, marks it read and resets
     * its timestamp to 0. The row then falls below any positive cutoff passed to
     * deleteOldConversations, unless it is pinned or has private_notifications set.
     */
    @Query("UPDATE conversations SET snippet = '', read = 1, timestamp = 0 WHERE _id = :id")
    fun deleteConversation(id: Long)

    /**
     * Clears read only when private_notifications is 0, so a private conversation keeps its
     * current read flag. In every case the conversation is moved out of the archive.
     */
    @Query(
        """UPDATE conversations 
            SET timestamp = :timestamp, 
            snippet = :snippet, 
            read = CASE WHEN private_notifications = 0 THEN 0 ELSE read
            END, 
            archive = 0
    WHERE _id = :conversationId"""
    )
    fun updateConversation(conversationId: Long, timestamp: Long, snippet: String?): Int

    /**
     * Writes read and archive exactly as given, unlike the three-argument overload.
     */
    @Query("UPDATE conversations SET read = :read, timestamp = :timestamp, snippet = :snippet, archive = :archive WHERE _id = :conversationId")
    fun updateConversation(
        conversationId: Long,
        read: Boolean,
        timestamp: Long,
        snippet: String?,
        archive: Boolean,
    ): Int

    @Query("UPDATE conversations SET contains_spam = :containsSpam WHERE _id = :conversationId")
    fun updateContainsSpam(conversationId: Long, containsSpam: Boolean)

    /**
     * The folder subquery is a scalar: SQLite uses its first row, and when no folder has this
     * matcher_id the comparison is NULL and nothing is updated.
     */
    @Query(
        """UPDATE conversations 
        SET contains_spam = :containsSpam 
        WHERE folder_id = (
            SELECT _id FROM folders 
            WHERE matcher_id = :matcherId
        )
        AND _id IN (
            SELECT conversation_id FROM conversation_recipients 
            WHERE phone_number IN (:phoneNumbers)
        )""",
    )
    suspend fun updateContainsSpam(containsSpam: Boolean, phoneNumbers: List<String>, matcherId: String)

    /**
     * Touches every conversation in which any of the numbers is a recipient, whatever its folder.
     */
    @Query(
        """UPDATE conversations 
        SET contains_spam = :containsSpam 
        WHERE _id IN (
            SELECT conversation_id
            FROM conversation_recipients
            WHERE phone_number IN (:phoneNumbers)
        )
        """,
    )
    suspend fun updateContainsSpam(containsSpam: Boolean, phoneNumbers: List<String>)

    @Query("UPDATE conversations SET title = :title WHERE _id = :id")
    fun updateConversationTitle(title: String?, id: Long): Int

    @Query("UPDATE conversations SET image_uri = :imageUri WHERE _id = :conversationId")
    fun updateConversationImage(imageUri: String, conversationId: Long): Int

    @Query("UPDATE conversations SET folder_id = :folderId WHERE _id = :conversationId")
    fun setFolderId(folderId: Long, conversationId: Long): Int

    @Query("UPDATE conversations SET folder_id = :newFolderId WHERE folder_id = :oldFolderId")
    fun updateFolderId(oldFolderId: Long, newFolderId: Long)

    /**
     * Returns the count of matched rows. Ids with no row are skipped silently.
     */
    @Query("UPDATE conversations SET read = :read WHERE _id IN (:conversationIds)")
    fun setConversationsRead(read: Boolean, conversationIds: List<Long>): Int

    @Query("UPDATE conversations SET read = :read WHERE _id = :conversationId")
    fun setConversationRead(read: Boolean, conversationId: Long): Int

    @Query("UPDATE conversations SET read = :read, archive = :archived WHERE _id = :conversationId")
    fun setReadAndArchived(read: Boolean, archived: Boolean, conversationId: Long): Int

    /**
     * Pinned conversations and those with private_notifications set are always kept, whatever
     * their age.
     */
    @Query("DELETE FROM conversations WHERE timestamp < :timestamp AND pinned = 0 AND private_notifications = 0")
    fun deleteOldConversations(timestamp: Long): Int

    /**
     * Overwrites every listed column at once, so a caller changing one setting must pass the
     * current values of the others.
     */
    @Query(
        """UPDATE conversations 
        SET 
        pinned = :pinned, 
        title = :title, 
        ringtone_uri = :ringtone, 
        color = :color, 
        color_dark = :colorDark, 
        color_light = :colorLight, 
        color_accent = :colorAccent, 
        led_color = :ledColor, 
        mute = :mute, 
        read = :read, 
        archive = :archive, 
        private_notifications = :privateNotifications 
        WHERE _id = :conversationId""",
    )
    fun updateConversationSettings(
        pinned: Boolean,
        title: String?,
        ringtone: String?,
        color: Int,
        colorDark: Int,
        colorLight: Int,
        colorAccent: Int,
        ledColor: Int,
        mute: Boolean,
        read: Boolean,
        archive: Boolean,
        privateNotifications: Boolean,
        conversationId: Long,
    ): Int

    /**
     * Same as the overload above but also writes sim_subscription_id. Passing null stores NULL.
     */
    @Query(
        """UPDATE conversations 
        SET 
        pinned = :pinned, 
        title = :title, 
        ringtone_uri = :ringtone, 
        color = :color, 
        color_dark = :colorDark, 
        color_light = :colorLight, 
        color_accent = :colorAccent, 
        led_color = :ledColor, 
        mute = :mute, 
        read = :read, 
        archive = :archive, 
        private_notifications = :privateNotifications,
        sim_subscription_id = :simSubscriptionId
        WHERE _id = :conversationId""",
    )
    fun updateConversationSettings(
        pinned: Boolean,
        title: String?,
        ringtone: String?,
        color: Int,
        colorDark: Int,
        colorLight: Int,
        colorAccent: Int,
        ledColor: Int,
        mute: Boolean,
        read: Boolean,
        archive: Boolean,
        privateNotifications: Boolean,
        simSubscriptionId: Int?,
        conversationId: Long,
    ): Int

    @Query("SELECT * FROM conversations")
    fun getAllConversations(): Flow<List<Conversation>>

    /**
     * Because the query is raw, observedEntities tells Room which tables to watch. A change to
     * messages or conversations re-runs the query.
     */
    @RawQuery(observedEntities = [Conversation::class, Message::class])
    fun query(query: SupportSQLiteQuery): Flow<List<Conversation>>

    /**
     * The LEFT JOIN keeps conversations that have no messages, and their counts come out 0. Each
     * count also stays 0 when private_notifications is set. For example, messages with types 1,
     * 99999 and 1 and error codes 0, 0 and 4 give messageCount 2 and messageFailureCount 1.
     */
    @Query(
        """
            SELECT
            conv.*,
            COALESCE(SUM(CASE WHEN msg.type != 99999 AND conv.private_notifications = 0 THEN 1 ELSE 0 END), 0) AS messageCount,
            COALESCE(SUM(CASE WHEN msg.error_code != 0 AND conv.private_notifications = 0 THEN 1 ELSE 0 END), 0) AS messageFailureCount,
            COALESCE(SUM(CASE WHEN msg.read = 0 AND msg.seen = 0 AND conv.private_notifications = 0 THEN 1 ELSE 0 END), 0) AS unreadCount
            FROM conversations as conv
            LEFT JOIN messages as msg ON conv._id = msg.conversation_id
            GROUP BY conv._id;
            """,
    )
    fun queryAllConversationsWithCount(): Flow<List<ConversationWithMessageCounts>>

    /**
     * BETWEEN includes both ends, so a conversation whose timestamp equals from or till is
     * returned.
     */
    @Query(
        """
            SELECT
            conv.*,
            COALESCE(SUM(CASE WHEN msg.type != 99999 AND conv.private_notifications = 0 THEN 1 ELSE 0 END), 0) AS messageCount,
            COALESCE(SUM(CASE WHEN msg.error_code != 0 AND conv.private_notifications = 0 THEN 1 ELSE 0 END), 0) AS messageFailureCount,
            COALESCE(SUM(CASE WHEN msg.read = 0 AND msg.seen = 0 AND conv.private_notifications = 0 THEN 1 ELSE 0 END), 0) AS unreadCount
            FROM conversations as conv
            LEFT JOIN messages as msg ON conv._id = msg.conversation_id
            WHERE conv.timestamp BETWEEN :from AND :till
            GROUP BY conv._id;
        """,
    )
    fun queryAllConversationsWithCountBetween(from: Long, till: Long): Flow<List<ConversationWithMessageCounts>>

    /**
     * Emits null while no row has this id, and emits again if one appears later.
     */
    @Query("SELECT * FROM conversations WHERE _id = :id")
    fun getConversationById(id: Long): Flow<Conversation?>

    @Query("DELETE FROM conversations WHERE _id IN (:conversationsIds)")
    fun deleteConversationsByIds(conversationsIds: List<Long>): Int
}
