/*
 * Keeps one account's folders and messages in SQLite through LockableDatabase. Folder rows are
 * keyed by a unique server id; message rows are unique per folder and uid and hold their headers
 * and text parts as JSON arrays. messageValues flattens a Message into a row, and loadMessages
 * rebuilds LocalMessage objects from rows with their date, flags, headers and a multipart body.
 * search turns a LocalSearch into a WHERE clause with bound arguments. Every folder lookup
 * re-reads the whole folders table.
 */
package com.melletix.k9.mailstore

import android.content.ContentValues
import android.database.Cursor
import com.melletix.k9.Account
import com.melletix.k9.mail.FolderType
import com.melletix.k9.mail.Message
import com.melletix.k9.mail.Part
import com.melletix.k9.mail.internet.MimeBodyPart
import com.melletix.k9.mail.internet.MimeMultipart
import com.melletix.k9.mail.internet.TextBody
import com.melletix.k9.mail.store.gmail.FolderListItem
import com.melletix.k9.search.LocalSearch
import com.melletix.k9.search.SearchSpecification.Attribute
import com.melletix.k9.search.SearchSpecification.SearchField
import org.json.JSONArray

/**
 * The messages of one account kept on the device: folders, and for each message its headers,
 * its text parts, date and flags.
 */
class LocalStore(val account: Account, val database: LockableDatabase) {

    /**
     * Reads outside a transaction, ordered by id; all the lookups below call this, so each of them
     * reads every folder row.
     */
    fun getFolders(): List<LocalFolder> = database.execute(false) { db ->
        db.rawQuery("SELECT id, server_id, name, type FROM folders ORDER BY id", null).use { c ->
            buildList { while (c.moveToNext()) add(folder(c)) }
        }
    }

    /**
     * With no matching row, this returns a LocalFolder with the asked id, an empty server id and
     * name, and REGULAR type, rather than null.
     */
    fun getFolder(databaseId: Long): LocalFolder = getFolders().firstOrNull { it.databaseId == databaseId }
        ?: LocalFolder(this, databaseId, "", "", FolderType.REGULAR)

    fun getFolder(serverId: String): LocalFolder? = getFolders().firstOrNull { it.serverId == serverId }

    fun getFolderId(serverId: String): Long? = getFolder(serverId)?.databaseId

    fun getFolderServerId(databaseId: Long): String? = getFolders().firstOrNull { it.databaseId == databaseId }?.serverId

    /**
     * Column indexes follow the SELECT in getFolders. The type is stored by enum name in
     * createOrUpdateFolders, and valueOf throws for a name the enum lacks.
     */
    private fun folder(c: Cursor) = LocalFolder(this, c.getLong(0), c.getString(1), c.getString(2), FolderType.valueOf(c.getString(3)))

    /** Adds the remote folders not stored yet and updates the names and types of the others. */
    fun createOrUpdateFolders(folders: List<FolderListItem>) {
        // One transaction for the whole list, so either every folder is written or none is.
        database.execute(true) { db ->
            for (f in folders) {
                val values = ContentValues().apply {
                    put("name", f.name)
                    put("type", f.type.name)
                }
                // The update tries first; zero changed rows means the server id is new, and only
                // then is a row inserted with more_messages UNKNOWN. Existing folders keep their
                // more_messages value.
                if (db.update("folders", values, "server_id = ?", arrayOf(f.serverId)) == 0) {
                    values.put("server_id", f.serverId)
                    values.put("more_messages", MoreMessages.UNKNOWN.databaseName)
                    db.insert("folders", null, values)
                }
            }
        }
    }

    fun search(search: LocalSearch): List<LocalMessage> {
        // When the search names accounts and this account is not among them, the result is empty
        // and no query runs.
        if (!search.searchAllAccounts() && account.uuid !in search.accountUuids) return emptyList()
        val (where, args) = where(search)
        return loadMessages(where, args)
    }

    fun getAllMessageCount(search: LocalSearch): Int = search(search).size

    /**
     * Starts from "1 = 1" so the join is valid with no conditions; e.g. folders 3 and 7 with
     * SUBJECT CONTAINS "invoice" give "1 = 1 AND folder_id IN (?,?) AND subject LIKE '%' || ? ||
     * '%'" with the arguments "3", "7" and "invoice".
     */
    private fun where(search: LocalSearch): Pair<String, Array<String>> {
        val clauses = mutableListOf("1 = 1")
        val args = mutableListOf<String>()
        if (search.folderIds.isNotEmpty()) {
            clauses.add("folder_id IN (" + search.folderIds.joinToString(",") { "?" } + ")")
            args.addAll(search.folderIds.map { it.toString() })
        }
        for (condition in search.conditions) {
            val column = when (condition.field) {
                SearchField.UID -> "uid"
                SearchField.DATE -> "date"
                SearchField.SUBJECT -> "subject"
                SearchField.SENDER -> "sender"
                SearchField.FOLDER -> "folder_id"
            }
            // Arguments are bound as strings; the cast makes date, stored as epoch milliseconds,
            // and folder id compare as integers.
            val numeric = condition.field == SearchField.DATE || condition.field == SearchField.FOLDER
            val placeholder = if (numeric) "CAST(? AS INTEGER)" else "?"
            clauses.add(when (condition.attribute) {
                Attribute.EQUALS -> "$column = $placeholder"
                Attribute.NOT_EQUALS -> "$column != $placeholder"
                Attribute.GREATER_THAN -> "$column > $placeholder"
                Attribute.LESS_THAN -> "$column < $placeholder"
                // CONTAINS binds the plain value, and SQLite's LIKE ignores ASCII case by default.
                Attribute.CONTAINS -> "$column LIKE '%' || ? || '%'"
            })
            // One argument per condition, in the same order as its placeholder.
            args.add(condition.value)
        }
        return clauses.joinToString(" AND ") to args.toTypedArray()
    }

    /**
     * The folder map is built before the query so each row's folder_id is resolved in memory; rows
     * whose folder is not in the table are skipped. Results come newest first.
     */
    internal fun loadMessages(where: String, args: Array<String>): List<LocalMessage> {
        val folders = getFolders().associateBy { it.databaseId }
        return database.execute(false) { db ->
            db.rawQuery("SELECT id, folder_id, uid, date, flags, headers, parts FROM messages WHERE $where ORDER BY date DESC", args).use { c ->
                buildList {
                    while (c.moveToNext()) {
                        val folder = folders[c.getLong(1)] ?: continue
                        add(LocalMessage(account, folder, c.getString(2), c.getLong(0)).also { m ->
                            m.internalDate = java.util.Date(c.getLong(3))
                            // Flags are stored as comma-joined enum names; an empty string splits
                            // to one empty entry, which the filter drops.
                            c.getString(4).split(',').filter { it.isNotEmpty() }
                                .forEach { m.setFlag(com.melletix.k9.mail.Flag.valueOf(it), true) }
                            // Each header is stored as a [name, value] pair.
                            JSONArray(c.getString(5)).let { h ->
                                for (i in 0 until h.length()) m.addHeader(h.getJSONArray(i).getString(0), h.getJSONArray(i).getString(1))
                            }
                            m.body = body(JSONArray(c.getString(6)))
                        })
                    }
                }
            }
        }
    }

    /**
     * Only text parts are stored, so the body is rebuilt as multipart/mixed with one TextBody per
     * stored part and its saved Content-Type; no parts gives a null body.
     */
    private fun body(parts: JSONArray): com.melletix.k9.mail.Body? {
        if (parts.length() == 0) return null
        return MimeMultipart.newInstance().apply {
            setSubType("mixed")
            for (i in 0 until parts.length()) {
                val p = parts.getJSONArray(i)
                addBodyPart(MimeBodyPart(TextBody(p.getString(1))).apply { setHeader("Content-Type", p.getString(0)) })
            }
        }
    }

    internal fun messageValues(folderId: Long, message: Message): ContentValues {
        val headers = JSONArray()
        // Keeps every occurrence of each listed header, e.g. two Received lines give two pairs;
        // headers not listed are dropped.
        HEADERS_KEPT.forEach { name -> message.getHeader(name).forEach { headers.put(JSONArray().put(name).put(it)) } }
        val parts = JSONArray()
        textParts(message, parts)
        return ContentValues().apply {
            put("folder_id", folderId)
            put("uid", message.uid)
            put("subject", message.subject)
            put("sender", message.from.firstOrNull()?.address)
            // A message without an internal date is stored with the current time.
            put("date", (message.internalDate ?: java.util.Date()).time)
            put("flags", message.flags.joinToString(","))
            put("headers", headers.toString())
            put("parts", parts.toString())
        }
    }

    private fun textParts(part: Part, out: JSONArray) {
        val body = part.body
        if (body is MimeMultipart) {
            body.bodyParts.forEach { textParts(it, out) }
        } else if (body != null && part.mimeType.startsWith("text/")) {
            out.put(JSONArray().put(part.mimeType).put(body.getInputStream().use { String(it.readBytes(), Charsets.UTF_8) }))
        }
    }

    companion object {
        private val HEADERS_KEPT = listOf(
            "From", "To", "Cc", "Subject", "Date", "Message-ID", "In-Reply-To", "References",
            "Received", "X-Originating-IP", "X-Sender-IP", "Return-Path", "Reply-To"
        )

        /**
         * IF NOT EXISTS leaves existing tables untouched, so this runs on every open.
         * UNIQUE(folder_id, uid) is what storeMessage's CONFLICT_REPLACE acts on, and the unique
         * server_id backs the update-by-server-id in createOrUpdateFolders.
         */
        internal fun createSchema(db: android.database.sqlite.SQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS folders (id INTEGER PRIMARY KEY, server_id TEXT UNIQUE, name TEXT, type TEXT, more_messages TEXT)")
            db.execSQL("CREATE TABLE IF NOT EXISTS messages (id INTEGER PRIMARY KEY, folder_id INTEGER, uid TEXT, subject TEXT, sender TEXT, date INTEGER, flags TEXT, headers TEXT, parts TEXT, UNIQUE(folder_id, uid))")
        }
    }
}
