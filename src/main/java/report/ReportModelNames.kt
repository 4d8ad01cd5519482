package report

import android.net.Uri
import com.privatia.shield.blocked.ui.report.ReportType
import com.privatia.shield.core.domain.model.EmailPayload
import com.privatia.shield.core.domain.model.SmsPayload
import repository.FilterRepository
import stml.shield.stmlsmscommon.data.model.Origin

/** ReportModel under the argument names app.report.sendReport gives it (same order). */
fun ReportModel(
    numbers: List<String>, emails: List<String>, date: Long, firstName: String, lastName: String?, email: String?,
    comment: String?, blockedName: String?, origin: Origin, exactPlace: String?, fileViewModel: Uri?, fileName: String?,
    smsPayload: SmsPayload?, value: ReportType, emailPayload: EmailPayload?, callPayload: Boolean?,
) = ReportModel(numbers, emails, date, firstName, lastName, email, comment, blockedName, origin, exactPlace, fileViewModel,
    fileName, value, emailPayload, smsPayload, callPayload)

/** The report's send, under the name the report screen calls. */
suspend fun FilterRepository.submitReport(reportModel: ReportModel) = removeEntry(reportModel)
