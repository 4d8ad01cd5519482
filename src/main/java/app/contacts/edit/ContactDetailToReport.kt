/*
 * Describes the navigation from contact detail to the report screen. It carries the marketer info,
 * the report type and an optional email payload, and turns them into an arguments Bundle on
 * request. The SMS payload and the call flag are fixed properties, so instances differ only by
 * their three constructor values. equals, hashCode and toString all cover the same five values, so
 * two directions with equal arguments compare equal.
 */
package app.contacts.edit

import android.os.Bundle
import android.os.Parcelable
import com.privatia.shield.R
import com.privatia.shield.blocked.ui.report.ReportType
import com.privatia.shield.blocked.ui.report.model.MarketerInfo
import com.privatia.shield.core.domain.model.EmailPayload
import com.privatia.shield.core.domain.model.SmsPayload
import androidx.navigation.NavDirections
import java.io.Serializable

class ContactDetailToReport(
    val marketerInfo: MarketerInfo,
    val reportType: ReportType,
    val emailPayload: EmailPayload?,
) : NavDirections {
    /**
     * Always null, so the bundle gets a null smsPayload entry whenever SmsPayload is Parcelable or
     * Serializable.
     */
    val smsPayload: SmsPayload? = null
    /**
     * Always false, and written to the bundle as the callPayload boolean.
     */
    val callPayload = false
    /**
     * Navigation action resource id that this direction triggers.
     */
    override val actionId = R.id.contact_detail_to_report

    /**
     * Builds a fresh Bundle on every read, so changes made to one returned bundle never reach
     * later reads.
     */
    override val arguments: Bundle
        get() {
            val result = Bundle()
            // Checks the declared class, not the runtime object, and tries Parcelable before
            // Serializable. A required value whose type is neither makes the getter throw instead
            // of leaving the key out.
            if (Parcelable::class.java.isAssignableFrom(MarketerInfo::class.java)) {
                result.putParcelable("marketerInfo", this.marketerInfo as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(MarketerInfo::class.java)) {
                result.putSerializable("marketerInfo", this.marketerInfo as Serializable)
            } else {
                throw UnsupportedOperationException(
                    MarketerInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.",
                )
            }
            if (Parcelable::class.java.isAssignableFrom(ReportType::class.java)) {
                result.putParcelable("reportType", this.reportType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ReportType::class.java)) {
                result.putSerializable("reportType", this.reportType)
            } else {
                throw UnsupportedOperationException(
                    ReportType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.",
                )
            }
            // Optional values have no throwing branch. A null payload is stored as a null entry,
            // and a type that is neither Parcelable nor Serializable leaves the key absent.
            if (Parcelable::class.java.isAssignableFrom(EmailPayload::class.java)) {
                result.putParcelable("emailPayload", this.emailPayload as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(EmailPayload::class.java)) {
                result.putSerializable("emailPayload", this.emailPayload as Serializable?)
            }
            if (Parcelable::class.java.isAssignableFrom(SmsPayload::class.java)) {
                result.putParcelable("smsPayload", this.smsPayload as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(SmsPayload::class.java)) {
                result.putSerializable("smsPayload", this.smsPayload as Serializable?)
            }
            result.putBoolean("callPayload", this.callPayload)
            return result
        }

    /**
     * Compares all five values in order and stops at the first difference; nullable payloads
     * compare equal when both are null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactDetailToReport) return false
        if (marketerInfo != other.marketerInfo) return false
        if (reportType != other.reportType) return false
        if (emailPayload != other.emailPayload) return false
        if (smsPayload != other.smsPayload) return false
        return callPayload == other.callPayload
    }

    override fun hashCode(): Int {
        // Folds each value in with the usual multiply-by-31 step, counting a null payload as 0 and
        // the flag as 1 or 0, so equal objects get equal hashes.
        var result = marketerInfo.hashCode()
        result = 31 * result + reportType.hashCode()
        result = 31 * result + (emailPayload?.hashCode() ?: 0)
        result = 31 * result + (smsPayload?.hashCode() ?: 0)
        result = 31 * result + (if (callPayload) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "ContactDetailToReport(" +
            "marketerInfo=$marketerInfo, " +
            "reportType=$reportType, " +
            "emailPayload=$emailPayload, " +
            "smsPayload=$smsPayload, " +
            "callPayload=$callPayload)"
    }
}
