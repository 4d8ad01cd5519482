/*
 * Bundles a contact record with its detail record, which may be null, as one immutable data class
 * value.
 */
package app.contact.filter

import com.privatia.shield.core.data.database.model.ContactDetailRecord
import com.privatia.shield.core.data.database.model.ContactRecord

data class ContactWithDetail(

    @JvmField val contactRecord: ContactRecord,

    @JvmField val contactDetail: ContactDetailRecord?,
)
