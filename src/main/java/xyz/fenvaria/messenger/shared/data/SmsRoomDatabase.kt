/*
 * Declares the Room database over ten entity tables and exposes one generated DAO per table. It
 * also adds a query helper that builds a SELECT from optional clauses and runs it on the same
 * connection. Room generates the concrete subclass, so callers get their DAOs from it. The helper
 * returns a raw Cursor, which the caller owns and must close.
 */
package xyz.fenvaria.messenger.shared.data

import android.database.Cursor
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteQueryBuilder
import xyz.fenvaria.messenger.shared.data.dao.AutoReplyDao
import xyz.fenvaria.messenger.shared.data.dao.BlacklistDao
import xyz.fenvaria.messenger.shared.data.dao.ContactDao
import xyz.fenvaria.messenger.shared.data.dao.ConversationDao
import xyz.fenvaria.messenger.shared.data.dao.DraftDao
import xyz.fenvaria.messenger.shared.data.dao.FolderDao
import xyz.fenvaria.messenger.shared.data.dao.MessageDao
import xyz.fenvaria.messenger.shared.data.dao.RetryableRequestDao
import xyz.fenvaria.messenger.shared.data.dao.ScheduledMessageDao
import xyz.fenvaria.messenger.shared.data.dao.TemplateDao
import xyz.fenvaria.messenger.shared.data.model.AutoReply
import xyz.fenvaria.messenger.shared.data.model.Blacklist
import xyz.fenvaria.messenger.shared.data.model.Contact
import xyz.fenvaria.messenger.shared.data.model.Conversation
import xyz.fenvaria.messenger.shared.data.model.Draft
import xyz.fenvaria.messenger.shared.data.model.Folder
import xyz.fenvaria.messenger.shared.data.model.Message
import xyz.fenvaria.messenger.shared.data.model.RetryableRequest
import xyz.fenvaria.messenger.shared.data.model.ScheduledMessage
import xyz.fenvaria.messenger.shared.data.model.Template

/**
 * Room checks this entity set and version against the schema stored on disk. Adding, removing or
 * changing an entity's columns therefore needs a higher version and a migration path, or Room
 * rejects the existing database file when it opens.
 */
@Database(
    entities = [
        Message::class,
        Conversation::class,
        Draft::class,
        Blacklist::class,
        AutoReply::class,
        Contact::class,
        Template::class,
        ScheduledMessage::class,
        RetryableRequest::class,
        Folder::class,
    ],
    version = 15,
)
/**
 * Converters applies to every entity and DAO in this database, so any column type it maps can be
 * used in all of them.
 */
@TypeConverters(Converters::class)
abstract class SmsRoomDatabase : RoomDatabase() {

    abstract fun messageDao(): MessageDao

    abstract fun conversationDao(): ConversationDao

    abstract fun draftDao(): DraftDao

    abstract fun blacklistDao(): BlacklistDao

    abstract fun autoReplyDao(): AutoReplyDao

    abstract fun contactDao(): ContactDao

    abstract fun templateDao(): TemplateDao

    abstract fun scheduledMessageDao(): ScheduledMessageDao

    abstract fun retryableRequestDao(): RetryableRequestDao

    abstract fun folderDao(): FolderDao

    /**
     * Only non-null arguments add a clause. For example, table "messages" with only orderBy
     * "timestamp DESC" gives SELECT * FROM messages ORDER BY timestamp DESC. selectionArgs are
     * bound only when selection is given, while the table and clause strings go into the SQL as
     * written. The builder rejects a having clause without groupBy when create runs.
     */
    fun query(
        table: String,
        columns: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        groupBy: String?,
        having: String?,
        orderBy: String?,
        limit: String? = null,
    ): Cursor {
        val queryBuilder = SupportSQLiteQueryBuilder.builder(table)
        if (columns != null) {
            queryBuilder.columns(columns)
        }
        if (selection != null) {
            queryBuilder.selection(selection, selectionArgs)
        }
        if (groupBy != null) {
            queryBuilder.groupBy(groupBy)
        }
        if (having != null) {
            queryBuilder.having(having)
        }
        if (orderBy != null) {
            queryBuilder.orderBy(orderBy)
        }
        if (limit != null) {
            queryBuilder.limit(limit)
        }

        return query(queryBuilder.create())
    }
}
