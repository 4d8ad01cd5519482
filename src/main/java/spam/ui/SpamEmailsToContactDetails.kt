/*
 * Navigation directions to the contact details screen. When arguments is read, they pack the
 * contact id, optional email info, email address and filter record into a Bundle under fixed keys.
 */
package spam.ui

import android.os.Bundle
import android.os.Parcelable
import com.privatia.shield.R
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import com.privatia.shield.contacts.ui.model.FilterRecordUi
import androidx.navigation.NavDirections
import java.io.Serializable

data class SpamEmailsToContactDetails(
    val contactId: Long,
    val emailStmlInfo: EmailStmlInfo?,
    val email: String?,
    val filterRecord: FilterRecordUi?
) : NavDirections {
    override val actionId: Int = R.id.spam_emails_to_contact_details

    override val arguments: Bundle get() {
        val result = Bundle()
        result.putLong("contactId", this.contactId)
        // The argument type is checked at runtime: Parcelable is tried first, then Serializable.
        // If EmailStmlInfo is neither, the key is left out of the bundle, and a null value is
        // stored as null.
        if (Parcelable::class.java.isAssignableFrom(EmailStmlInfo::class.java)) {
            result.putParcelable("emailStmlInfo", this.emailStmlInfo as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(EmailStmlInfo::class.java)) {
            result.putSerializable("emailStmlInfo", this.emailStmlInfo as Serializable?)
        }

        result.putString("email", this.email)
        // The filter record gets the same Parcelable-then-Serializable choice as the email info
        // above.
        if (Parcelable::class.java.isAssignableFrom(FilterRecordUi::class.java)) {
            result.putParcelable("filterRecord", this.filterRecord as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(FilterRecordUi::class.java)) {
            result.putSerializable("filterRecord", this.filterRecord as Serializable?)
        }
        return result
    }
}
