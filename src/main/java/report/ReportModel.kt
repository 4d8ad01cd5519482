/*
 * Holds the data for one report about a marketer. It carries the marketer's numbers, emails, date,
 * name, service and origin, the reporting member's details, and an optional attached file. It also
 * holds the report type, with an optional email, SMS or call payload.
 */
package report

import android.net.Uri
import com.privatia.shield.blocked.ui.report.ReportType
import com.privatia.shield.core.domain.model.EmailPayload
import com.privatia.shield.core.domain.model.SmsPayload
import stml.shield.stmlsmscommon.data.model.Origin

data class ReportModel(
    val marketerNumbers: List<String>,
    val marketerEmails: List<String>,
    val marketerDate: Long,
    val memberNumber: String,
    val memberEmailAddress: String?,
    val memberFullName: String?,
    val marketerName : String?,
    val marketerService : String?,
    val marketerOrigin: Origin,
    val marketerAdditionalInfo: String?,
    val fileUri : Uri?,
    val fileName: String?,
    val reportType : ReportType,
    val emailPayload : EmailPayload?,
    val smsPayload : SmsPayload?,
    val callPayload: Boolean?
)
