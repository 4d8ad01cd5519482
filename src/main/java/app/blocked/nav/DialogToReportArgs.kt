/*
 * Carries the arguments for the dialog_to_report navigation action and turns them into a Bundle
 * each time arguments is read. Each object field is written as Parcelable when its class allows
 * it, otherwise as Serializable. The two required fields throw when their class is neither, while
 * the nullable payloads are then left out of the bundle. equals, hashCode and toString cover the
 * same five values, so two instances with equal fields compare equal.
 */
package app.blocked.nav

import android.os.Bundle
import android.os.Parcelable
import com.privatia.shield.R.id as ResourceIds
import com.privatia.shield.blocked.ui.report.ReportType
import com.privatia.shield.blocked.ui.report.model.MarketerInfo
import com.privatia.shield.core.domain.model.EmailPayload
import com.privatia.shield.core.domain.model.SmsPayload
import androidx.navigation.NavDirections
import java.io.Serializable

class DialogToReportArgs(
    val marketerInfo: MarketerInfo,
    val reportType: ReportType,
    val smsPayload: SmsPayload?,
    val callPayload: Boolean,
) : NavDirections {
    /**
     * Not a constructor parameter, so every instance holds null here, and the bundle gets a null
     * emailPayload entry whenever EmailPayload is Parcelable or Serializable.
     */
    val emailPayload: EmailPayload? = null

    override val actionId: Int = ResourceIds.dialog_to_report

    /**
     * A getter, not a stored value: each read builds a fresh Bundle from the current fields.
     */
    override val arguments: Bundle get() = Bundle().apply {
            // The check is made on the declared class, not the runtime object; an enum class is
            // Serializable through java.lang.Enum, so it takes the second branch.
            if (Parcelable::class.java.isAssignableFrom(MarketerInfo::class.java)) {
                putParcelable("marketerInfo", marketerInfo as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(MarketerInfo::class.java)) {
                putSerializable("marketerInfo", marketerInfo as Serializable)
            } else {
                throw UnsupportedOperationException(MarketerInfo::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            if (Parcelable::class.java.isAssignableFrom(ReportType::class.java)) {
                putParcelable("reportType", reportType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(ReportType::class.java)) {
                putSerializable("reportType", reportType as Serializable)
            } else {
                throw UnsupportedOperationException(ReportType::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // Unlike the two fields above there is no else branch, so if EmailPayload is neither
            // kind the key is simply absent.
            if (Parcelable::class.java.isAssignableFrom(EmailPayload::class.java)) {
                putParcelable("emailPayload", emailPayload as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(EmailPayload::class.java)) {
                putSerializable("emailPayload", emailPayload as Serializable?)
            }
            if (Parcelable::class.java.isAssignableFrom(SmsPayload::class.java)) {
                putParcelable("smsPayload", smsPayload as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(SmsPayload::class.java)) {
                putSerializable("smsPayload", smsPayload as Serializable?)
            }
            putBoolean("callPayload", callPayload)
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DialogToReportArgs

        if (marketerInfo != other.marketerInfo) return false
        if (reportType != other.reportType) return false
        if (emailPayload != other.emailPayload) return false
        if (smsPayload != other.smsPayload) return false
        if (callPayload != other.callPayload) return false

        return true
    }

    override fun hashCode(): Int {
        // A fold that multiplies by 31 at each step. Null payloads add 0 and callPayload adds 1 or
        // 0, so for a prior result r the last step gives 31*r+1 when it is true.
        var result = marketerInfo.hashCode()
        result = 31 * result + reportType.hashCode()
        result = 31 * result + (emailPayload?.hashCode() ?: 0)
        result = 31 * result + (smsPayload?.hashCode() ?: 0)
        result = 31 * result + (if (callPayload) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "DialogToReport(marketerInfo=$marketerInfo, reportType=$reportType, emailPayload=$emailPayload, smsPayload=$smsPayload, callPayload=$callPayload)"
    }
}
