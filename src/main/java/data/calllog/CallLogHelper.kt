package data.calllog

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract

/** Looks a number up in the phone's own contacts. */
object CallLogHelper {

    /** True when the phone book holds a contact with this number; false without the contacts permission. */
    @JvmStatic
    fun isContactSaved(context: Context, number: String?): Boolean {
        if (number.isNullOrEmpty()) return false
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        return try {
            context.contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup._ID), null, null, null)
                ?.use { it.moveToFirst() } ?: false
        } catch (e: SecurityException) {
            false
        }
    }
}
