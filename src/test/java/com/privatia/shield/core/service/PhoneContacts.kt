package com.privatia.shield.core.service

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import org.robolectric.Robolectric

/**
 * The phone's contacts provider (com.android.contacts) in an in-memory database: its contacts, their data rows (names,
 * numbers, addresses) and its phone and email views of them, read with the selections asked for. The app's writes to
 * data rows are applied as a phone applies them: an inserted row joins the contact of its raw contact, and the
 * contacts written to take the name of their structured name and a new last-updated time.
 */
class PhoneContacts : ContentProvider() {
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name, lookup, contact_last_updated_timestamp INTEGER, name_raw_contact_id INTEGER, photo_uri, photo_thumb_uri)")
        execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, raw_contact_id INTEGER, mimetype, data1, data2, data3)")
        for ((view, type) in listOf("phones" to Phone.CONTENT_ITEM_TYPE, "emails" to Email.CONTENT_ITEM_TYPE)) {
            execSQL("CREATE VIEW $view AS SELECT data._id AS _id, contact_id, raw_contact_id, data1, data2, display_name, lookup, " +
                "contact_last_updated_timestamp, photo_thumb_uri FROM data JOIN contacts ON contacts._id = contact_id WHERE mimetype = '$type'")
        }
    }
    private val tables = mapOf("/contacts" to "contacts", "/data" to "data", "/data/phones" to "phones", "/data/emails" to "emails")

    /** A row as the phone holds it: a contact, or a data row (a number or an address is put under its kind's view). */
    fun put(uri: Uri, vararg row: Pair<String, Any?>) {
        val kind = mapOf("/data/phones" to Phone.CONTENT_ITEM_TYPE, "/data/emails" to Email.CONTENT_ITEM_TYPE)[uri.path]
        val columns = if (kind == null) row.toList() else row.filter { it.first in listOf("_id", "contact_id", "raw_contact_id", "data1", "data2") } + ("mimetype" to kind)
        db.insert(if (kind == null) tables.getValue(uri.path!!) else "data", null, ContentValues().apply { columns.forEach { (k, v) -> put(k, v?.toString()) } })
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
        tables[uri.path]?.let { db.query(it, projection, selection, args, null, null, order) } ?: MatrixCursor(projection ?: arrayOf("contact_id"))

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = db.insert(tables.getValue(uri.path!!), null, values)
        db.execSQL("UPDATE data SET contact_id = (SELECT _id FROM contacts WHERE name_raw_contact_id = raw_contact_id) WHERE _id = ? AND contact_id IS NULL", arrayOf(id))
        touch(contactsOf("_id = $id", null))
        return ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        val contacts = contactsOf(selection, args)
        return db.update(tables.getValue(uri.path!!), values, selection, args).also { touch(contacts) }
    }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
        val contacts = contactsOf(selection, args)
        return db.delete(tables.getValue(uri.path!!), selection, args).also { touch(contacts) }
    }

    private fun contactsOf(selection: String?, args: Array<out String>?) =
        db.query("data", arrayOf("contact_id"), selection, args, null, null, null).use { c -> generateSequence { if (c.moveToNext()) c.getLong(0) else null }.joinToString() }

    /** The [contacts] written to take their structured name and the time of the write. */
    private fun touch(contacts: String) = db.execSQL(
        "UPDATE contacts SET contact_last_updated_timestamp = ${System.currentTimeMillis()}, display_name = COALESCE((SELECT TRIM(COALESCE(data2, '') || ' ' || " +
            "COALESCE(data3, '')) FROM data WHERE contact_id = contacts._id AND mimetype = '${StructuredName.CONTENT_ITEM_TYPE}'), display_name) " +
            "WHERE _id IN ($contacts)")

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null

    companion object {
        fun install(): PhoneContacts =
            Robolectric.buildContentProvider(PhoneContacts::class.java).create(ProviderInfo().apply { authority = "com.android.contacts" }).get()
    }
}
