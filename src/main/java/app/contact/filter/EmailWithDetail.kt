/*
 * Bundles a contact email record with its detail record, which may be null, as one immutable data
 * class value.
 */
package app.contact.filter

import com.privatia.shield.core.data.database.model.ContactDetailRecord
import com.privatia.shield.core.data.database.model.ContactEmailRecord

data class EmailWithDetail(

    @JvmField val emailRecord: ContactEmailRecord,

    @JvmField val contactDetail: ContactDetailRecord?,
)
