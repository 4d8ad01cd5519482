/*
 * Builds ContactsContract operations that insert, update or delete phone, email and
 * structured-name rows in the Data table, and looks up ids between aggregate contacts and raw
 * contacts through the context's content resolver. The builders only construct operations and
 * never run them. Inserts attach a new row to a raw contact id. Updates and deletes match a single
 * Data row by its _ID together with a MIME type, so an id that belongs to a row of another kind
 * matches nothing. The name update is the exception: it matches by contact id.
 */
package contacts

import android.annotation.SuppressLint
import android.content.ContentProviderOperation
import android.content.ContentProviderOperation.newDelete
import android.content.ContentProviderOperation.newInsert
import android.content.ContentProviderOperation.newUpdate
import android.content.Context
import android.provider.ContactsContract
import android.provider.ContactsContract.Data
import datasource.ContactOperationFactory

class ContactOperationsImpl(private val context: Context) : ContactOperationFactory {
    override fun newPhoneInsertOperation(newNumber: String, rawContactId: String): ContentProviderOperation {
        // Writes the number into DATA1 and always tags it as TYPE_HOME, whatever the number is.
        return newInsert(ContactsContract.Data.CONTENT_URI)
                .withValue(ContactsContract.Data.DATA1, newNumber)
                .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                .build()
    }

    override fun newEmailInsertOperation(newEmail: String, rawContactId: String): ContentProviderOperation {
        // Unlike the phone insert, no TYPE column is set, so the email row carries no type.
        return newInsert(ContactsContract.Data.CONTENT_URI)
                .withValue(ContactsContract.Data.DATA1, newEmail)
                .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .build()
    }

    override fun newPhoneDeleteOperation(id: Long): ContentProviderOperation {
        // The id alone is not enough: for example, id 42 on an email row deletes nothing here,
        // because the MIME type must also be the phone type.
        val selection = Data._ID + "=?" + " AND " + Data.MIMETYPE + "=?"
        val selectionArgs: Array<String> = arrayOf(id.toString(), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
        return newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection(selection, selectionArgs)
                .build()
    }

    override fun newEmailDeleteOperation(contactId: String): ContentProviderOperation {
        val selection = Data._ID + "=?" + " AND " + Data.MIMETYPE + "=?"
        // The string is compared with Data._ID, the id of one data row, and also requires the
        // email MIME type.
        val selectionArgs: Array<String> = arrayOf(contactId, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
        return newDelete(ContactsContract.Data.CONTENT_URI)
                .withSelection(selection, selectionArgs)
                .build()
    }

    override fun newPhoneUpdateOperation(id: Long, newNumber: String): ContentProviderOperation {
        val selection = Data._ID + "=?" + " AND " + Data.MIMETYPE + "=?"
        val selectionArgs: Array<String> = arrayOf(id.toString(), ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
        // Only DATA1 is rewritten; TYPE and the other columns keep their stored values.
        return newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(selection, selectionArgs)
                .withValue(Data.DATA1, newNumber)
                .build()
    }

    override fun newEmailUpdateOperation(id: Long, newEmail: String): ContentProviderOperation {
        val selection = Data._ID + "=?" + " AND " + Data.MIMETYPE + "=?"
        val selectionArgs: Array<String> = arrayOf(id.toString(), ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
        return newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(selection, selectionArgs)
                .withValue(Data.DATA1, newEmail)
                .build()
    }

    override fun newNameUpdateOperation(id: Long, firstName: String?, lastName: String?): ArrayList<ContentProviderOperation> {
        // Selecting by CONTACT_ID rather than _ID updates every StructuredName row of the
        // aggregate contact, one for each raw contact. A null first or last name writes null into
        // that column. The list always holds exactly one operation.
        val contactOperationList = arrayListOf(newUpdate(Data.CONTENT_URI)
                .withSelection("${ContactsContract.Data.CONTACT_ID}=? AND ${ContactsContract.Data.MIMETYPE} = ?", arrayOf(id.toString(), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE))
                .withValue(ContactsContract.Data.DATA2, firstName) // Assuming first name is in DATA2
                .withValue(ContactsContract.Data.DATA3, lastName) // Assuming last name is in DATA3
                .build())
        return contactOperationList
    }

    override fun getNameRawContactId(contactId: String): String {
        // NAME_RAW_CONTACT_ID is the raw contact whose name the aggregate contact displays.
        val projection: Array<String> = arrayOf(ContactsContract.Contacts.NAME_RAW_CONTACT_ID)
        context.contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                projection,
                "${ContactsContract.Contacts._ID} = ?",
                arrayOf(contactId),
                null,
                null
        )!!.use {
            // Reads the first row only; use closes the cursor when the block returns.
            it.moveToFirst()
            return it.getString(it.getColumnIndex(ContactsContract.Contacts.NAME_RAW_CONTACT_ID))
        }
    }

    /**
     * Silences the lint check on getColumnIndex, which can return -1.
     */
    @SuppressLint("Range")
    override fun getContactIdForRawContact(rawContactId: String): String {
        val uri = ContactsContract.RawContacts.CONTENT_URI
        val projection = arrayOf(ContactsContract.RawContacts.CONTACT_ID)
        val selection = "${ContactsContract.RawContacts._ID} = ?"
        val selectionArgs = arrayOf(rawContactId)

        val cursor = context.contentResolver.query(uri, projection, selection, selectionArgs, null)
        cursor?.use {
            if (it.moveToFirst()) {
                return it.getString(it.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID))

            }
        }
        // Reached when the query gives a null cursor or no matching row.
        return ""
    }

}
