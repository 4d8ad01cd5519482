package datasource

import android.content.ContentProviderOperation

/**
 * Builds the system contacts (ContactsContract) operations for a contact's phones, emails and
 * name, and resolves raw contact ids; written from its implementation contacts.ContactOperationsImpl.
 */
interface ContactOperationFactory {
    fun newPhoneInsertOperation(newNumber: String, rawContactId: String): ContentProviderOperation

    fun newEmailInsertOperation(newEmail: String, rawContactId: String): ContentProviderOperation

    fun newPhoneDeleteOperation(id: Long): ContentProviderOperation

    fun newEmailDeleteOperation(contactId: String): ContentProviderOperation

    fun newPhoneUpdateOperation(id: Long, newNumber: String): ContentProviderOperation

    fun newEmailUpdateOperation(id: Long, newEmail: String): ContentProviderOperation

    fun newNameUpdateOperation(id: Long, firstName: String?, lastName: String?): ArrayList<ContentProviderOperation>

    fun getNameRawContactId(contactId: String): String

    fun getContactIdForRawContact(rawContactId: String): String
}
