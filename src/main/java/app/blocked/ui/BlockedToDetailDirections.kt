/*
 * Builds the navigation action from the blocked screen to the detail screen. It packs the contact
 * id, email, email info and filter record into a new argument Bundle each time arguments is read.
 */
package app.blocked.ui

import android.os.Bundle
import android.os.Parcelable
import com.privatia.shield.R.id as ResourceIds
import com.privatia.shield.blocked.domain.model.EmailStmlInfo
import com.privatia.shield.contacts.ui.model.FilterRecordUi
import androidx.navigation.NavDirections
import java.io.Serializable

public data class BlockedToDetail(
  public val contactId: Long,
  public val emailStmlInfo: EmailStmlInfo?,
  public val email: String?,
  public val filterRecord: FilterRecordUi?,
) : NavDirections {
  public override val actionId: Int = ResourceIds.blocked_to_detail

  public override val arguments: Bundle
    get() {
      val result = Bundle()
      result.putLong("contactId", this.contactId)
      // The type check prefers Parcelable over Serializable. If the class is neither, the key is
      // left out entirely. A null value is stored as null under the chosen key.
      if (Parcelable::class.java.isAssignableFrom(EmailStmlInfo::class.java)) {
        result.putParcelable("emailStmlInfo", this.emailStmlInfo as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(EmailStmlInfo::class.java)) {
        result.putSerializable("emailStmlInfo", this.emailStmlInfo as Serializable?)
      }
      result.putString("email", this.email)
      // The filter record follows the same rule.
      if (Parcelable::class.java.isAssignableFrom(FilterRecordUi::class.java)) {
        result.putParcelable("filterRecord", this.filterRecord as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(FilterRecordUi::class.java)) {
        result.putSerializable("filterRecord", this.filterRecord as Serializable?)
      }
      return result
    }
}
