package xyz.fenvaria.messenger.shared.util

import android.content.Context
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Data
import android.provider.ContactsContract.Groups
import android.provider.ContactsContract.PhoneLookup
import android.net.Uri
import xyz.fenvaria.messenger.shared.data.DataSource
import xyz.fenvaria.messenger.shared.data.model.Contact

/** Reads the phone's address book for the messenger's contact table. */
object ContactUtils {
    const val TYPE_CONTACT = 0
    const val TYPE_GROUP = 1

    /** Each phone number of the address book with its contact's name (no rows without the contacts permission). */
    fun queryContacts(context: Context, dataSource: DataSource): List<Contact> =
        context.contentResolver.query(Phone.CONTENT_URI, arrayOf(Phone.NUMBER, Phone.DISPLAY_NAME), null, null, null)
            ?.use { cursor ->
                generateSequence { if (cursor.moveToNext()) cursor else null }
                    .map { Contact(phoneNumber = it.getString(0), name = it.getString(1), type = TYPE_CONTACT) }
                    .toList()
            }.orEmpty()

    /** The address book's groups, each with its members' numbers. */
    fun queryContactGroups(context: Context): List<ContactGroup> {
        val resolver = context.contentResolver
        val groups = resolver.query(Groups.CONTENT_URI, arrayOf(Groups._ID, Groups.TITLE), null, null, null)?.use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getLong(0) to cursor.getString(1) else null }.toList()
        }.orEmpty()
        return groups.map { (id, title) ->
            val members = resolver.query(Data.CONTENT_URI, arrayOf(Data.CONTACT_ID),
                "${Data.MIMETYPE} = ? AND ${GroupMembership.GROUP_ROW_ID} = ?", arrayOf(GroupMembership.CONTENT_ITEM_TYPE, id.toString()), null
            )?.use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.getLong(0) else null }.toList() }.orEmpty()
            val numbers = members.flatMap { contactId ->
                resolver.query(Phone.CONTENT_URI, arrayOf(Phone.NUMBER), "${Phone.CONTACT_ID} = ?", arrayOf(contactId.toString()), null)
                    ?.use { cursor -> generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }.toList() }.orEmpty()
            }
            ContactGroup(title, numbers)
        }
    }

    /** The contact names of the ", "-joined [numbers], in order; a number without a contact stands as itself. */
    fun findContactNames(numbers: String?, context: Context): String =
        numbers.orEmpty().split(", ").filter { it.isNotEmpty() }
            .joinToString(", ") { lookup(context, it, PhoneLookup.DISPLAY_NAME) ?: it }

    /** The photo of the contact with [number], or null. */
    fun findImageUri(number: String, context: Context): String? = lookup(context, number, PhoneLookup.PHOTO_URI)

    /** The id of the contact with [number]; NoSuchElementException when there is none. */
    fun findContactId(number: String, context: Context): Int =
        lookup(context, number, PhoneLookup._ID)?.toInt() ?: throw NoSuchElementException(number)

    private fun lookup(context: Context, number: String, column: String): String? = try {
        context.contentResolver.query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), arrayOf(column), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
    } catch (e: SecurityException) {
        null
    }

    class ContactGroup(val title: String?, val phoneNumbers: List<String>) {
        fun toContact() = Contact(phoneNumber = phoneNumbers.joinToString(", "), name = title, type = TYPE_GROUP)
    }
}
