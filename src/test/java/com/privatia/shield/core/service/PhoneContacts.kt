package com.privatia.shield.core.service

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.net.Uri
import org.robolectric.Robolectric

/**
 * The phone's contacts provider as the sync reads it (com.android.contacts): each path answers
 * the rows put under it, with the columns asked for; selections are not applied.
 */
class PhoneContacts : ContentProvider() {
    val rows = HashMap<String, MutableList<Map<String, Any?>>>()

    fun put(uri: Uri, vararg row: Pair<String, Any?>) {
        rows.getOrPut(uri.path!!) { ArrayList() }.add(mapOf(*row))
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
        rows[uri.path].orEmpty().let { list ->
            val columns = projection ?: list.flatMap { it.keys }.distinct().toTypedArray()
            MatrixCursor(columns).apply { list.forEach { row -> addRow(columns.map { row[it] }) } }
        }

    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0

    companion object {
        fun install(): PhoneContacts =
            Robolectric.buildContentProvider(PhoneContacts::class.java).create(ProviderInfo().apply { authority = "com.android.contacts" }).get()
    }
}
