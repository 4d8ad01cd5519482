package app.database.dao

import app.contact.filter.EmailWithDetail
import com.privatia.shield.core.data.database.model.ContactEmailRecord

/**
 * Access to stored contact emails. updateEmailRecord and deleteEmailsByIds suspend; the other
 * members run blocking on the caller's thread.
 */
interface ContactEmailDao {
    fun insertEmails(vararg records: ContactEmailRecord)

    fun getAllEmailRecords(): ArrayList<EmailWithDetail>

    fun getEmailRecord(email: String): EmailWithDetail?

    fun deleteEmail(id: String?, userDefinedId: Long?)

    fun hasEmailForIds(email: String, contactIds: Set<Long>): Boolean

    fun deleteEmailById(contactId: Long)

    suspend fun updateEmailRecord(email: String?, id: Long?, userDefinedId: String?)

    fun getEmailRecords(): ArrayList<EmailWithDetail>

    suspend fun deleteEmailsByIds(contactIds: Set<Long>)

    fun getEmailsByIds(contactIds: Set<Long>): ArrayList<EmailWithDetail>

    fun setEmailAddress(contactId: Long, email: String?)
}
