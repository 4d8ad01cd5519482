package com.melletix.k9.mailstore

import android.content.ContentValues
import com.melletix.k9.mail.FolderType
import com.melletix.k9.mail.Message
import com.melletix.k9.mail.MessagingException

/**
 * One folder of the local store, known by its database id and its server id.
 */
class LocalFolder internal constructor(
    private val localStore: LocalStore,
    val databaseId: Long,
    val serverId: String,
    val name: String,
    val type: FolderType
) {
    @Throws(MessagingException::class)
    fun open() {
        if (localStore.getFolderServerId(databaseId) == null) {
            throw MessagingException("Folder $databaseId does not exist")
        }
    }

    fun hasMoreMessages(): Boolean = moreMessages != MoreMessages.FALSE

    var moreMessages: MoreMessages
        get() = localStore.database.execute(false) { db ->
            db.rawQuery("SELECT more_messages FROM folders WHERE id = ?", arrayOf(databaseId.toString())).use {
                if (it.moveToFirst()) MoreMessages.fromDatabaseName(it.getString(0)) else MoreMessages.UNKNOWN
            }
        }
        set(value) {
            localStore.database.execute(false) { db ->
                db.update("folders", ContentValues().apply { put("more_messages", value.databaseName) },
                    "id = ?", arrayOf(databaseId.toString()))
            }
        }

    val messageUids: Set<String>
        get() = localStore.database.execute(false) { db ->
            db.rawQuery("SELECT uid FROM messages WHERE folder_id = ?", arrayOf(databaseId.toString())).use {
                buildSet { while (it.moveToNext()) add(it.getString(0)) }
            }
        }

    fun getMessage(uid: String): LocalMessage? = localStore.loadMessages(
        "folder_id = ? AND uid = ?", arrayOf(databaseId.toString(), uid)
    ).firstOrNull()

    /** Stores a fetched message, replacing a stored one with the same uid. */
    fun storeMessage(message: Message) {
        localStore.database.execute(true) { db ->
            db.insertWithOnConflict("messages", null, localStore.messageValues(databaseId, message),
                android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    fun destroyMessages(uids: Collection<String>) {
        localStore.database.execute(true) { db ->
            uids.forEach { db.delete("messages", "folder_id = ? AND uid = ?", arrayOf(databaseId.toString(), it)) }
        }
    }

    companion object {
        /** A folder's work with one of its message uids, run in the caller's database call: that message. */
        @JvmStatic
        fun doDbWorkWithString(folder: LocalFolder, uid: String, db: android.database.sqlite.SQLiteDatabase): LocalMessage? =
            folder.getMessage(uid)

        /** A folder's work with one of its messages' database ids, run in the caller's database call: that message. */
        @JvmStatic
        fun doDbWorkWithLong(folder: LocalFolder, db: android.database.sqlite.SQLiteDatabase, id: Long): LocalMessage? =
            folder.localStore.loadMessages("folder_id = ? AND id = ?", arrayOf(folder.databaseId.toString(), id.toString())).firstOrNull()
    }

    /** Puts a stored message into another folder under its uid there. */
    fun moveMessage(uid: String, destination: LocalFolder, newUid: String) {
        localStore.database.execute(true) { db ->
            db.delete("messages", "folder_id = ? AND uid = ?", arrayOf(destination.databaseId.toString(), newUid))
            db.update("messages", ContentValues().apply {
                put("folder_id", destination.databaseId)
                put("uid", newUid)
            }, "folder_id = ? AND uid = ?", arrayOf(databaseId.toString(), uid))
        }
    }
}
