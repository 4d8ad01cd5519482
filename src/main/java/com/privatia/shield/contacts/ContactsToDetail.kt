/*
 * Describes one navigation move to a contact detail screen: each read of arguments writes the
 * constructor fields into a fresh Bundle under fixed string keys, and actionId names the move.
 */
package com.privatia.shield.contacts

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.privatia.shield.R
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import com.privatia.shield.contacts.ui.model.FilterRecordUi
import java.io.Serializable

data class ContactsToDetail(
    val contactId: Long,
    val emailStmlInfo: EmailStmlInfo?,
    val email: String?,
    val filterRecord: FilterRecordUi?,
) : NavDirections {

    /** The contacts list's call form (its argument names for the email, the email info and the filter record). */
    constructor(nameOrNumber: String?, contactId: Long, topic: EmailStmlInfo?, titles: FilterRecordUi?) : this(contactId, topic, nameOrNumber, titles)

    override val arguments: Bundle get() = Bundle().apply {
        putLong("contactId", this@ContactsToDetail.contactId)
        // The class check picks the Bundle writer by the model's type: Parcelable comes first,
        // then Serializable, and if it is neither, no emailStmlInfo entry is written; a null value
        // is still stored under the key.
        if (Parcelable::class.java.isAssignableFrom(EmailStmlInfo::class.java)) {
            putParcelable("emailStmlInfo", emailStmlInfo)
        } else if (Serializable::class.java.isAssignableFrom(EmailStmlInfo::class.java)) {
            putSerializable("emailStmlInfo", emailStmlInfo as Serializable?)
        }
        putString("email", this@ContactsToDetail.email)
        // The same choice is made for the filter record, so a FilterRecordUi that is both kinds is
        // sent as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(FilterRecordUi::class.java)) {
            putParcelable("filterRecord", this@ContactsToDetail.filterRecord)
        } else if (Serializable::class.java.isAssignableFrom(FilterRecordUi::class.java)) {
            putSerializable("filterRecord", this@ContactsToDetail.filterRecord as Serializable?)
        }
    }

    override val actionId: Int get() = R.id.contacts_to_detail
}
