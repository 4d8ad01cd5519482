/*
 * Describes the navigation action recents_to_contact_details and packs its four values into the
 * Bundle the destination reads.
 */
package app.blocked.nav

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.privatia.shield.R
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import com.privatia.shield.contacts.ui.model.FilterRecordUi
import java.io.Serializable

data class RecentsToContactDetails(
    val contactId: Long,
    val emailStmlInfo: EmailStmlInfo?,
    val email: String?,
    val filterRecord: FilterRecordUi?,
) : NavDirections {
    override val actionId: Int = R.id.recents_to_contact_details

    /**
     * Rebuilt on every read, so each access returns a fresh Bundle from the current property
     * values.
     */
    override val arguments: Bundle
        get() = Bundle().apply {
            putLong("contactId", contactId)
            // These class checks pick Parcelable or Serializable storage. If EmailStmlInfo were
            // neither, the key would be left out entirely, while a null value is still stored
            // under the key.
            if (Parcelable::class.java.isAssignableFrom(EmailStmlInfo::class.java)) {
                putParcelable("emailStmlInfo", emailStmlInfo as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(EmailStmlInfo::class.java)) {
                putSerializable("emailStmlInfo", emailStmlInfo as Serializable?)
            }
            putString("email", email)
            if (Parcelable::class.java.isAssignableFrom(FilterRecordUi::class.java)) {
                putParcelable("filterRecord", filterRecord as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(FilterRecordUi::class.java)) {
                putSerializable("filterRecord", filterRecord as Serializable?)
            }
        }
}
