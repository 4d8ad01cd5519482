/*
 * Sends a report built from the report view model's state and the user's info. A ReportModel is
 * built in one of two forms, chosen by whether the user agreed to share details. It is then
 * submitted on the IO dispatcher, and only after that returns are the sent flags set on the view
 * model.
 */
package app.report

import com.privatia.shield.blocked.ui.report.ReportBlockedViewModel as ReportViewModel
import kotlinx.coroutines.withContext
import report.ReportModel
import report.submitReport
import report.UserInfo
import app.logging.AppLogger
import stml.shield.stmlsmscommon.data.model.Origin

suspend fun sendReport(
    viewModel: ReportViewModel,
    userInfo: UserInfo,
    origin: Origin,
) {
    // This is assigned in both branches below, so it is always initialised before the submit.
    lateinit var reportModel: ReportModel


    // A null shareDetails value counts as not sharing and takes the second branch.
    if (viewModel.shareDetails.value == true) {
        reportModel = ReportModel(
            numbers = viewModel.marketerInfo.numbers,
            emails = viewModel.marketerInfo.emails,
            date = viewModel.marketerInfo.date,
            firstName = userInfo.number,
            lastName = userInfo.email,
            email = userInfo.fullName,
            comment = viewModel.comment.value,
            blockedName = viewModel.blockedName.value,
            origin = origin,
            exactPlace = viewModel.exactPlace.value,
            fileViewModel = viewModel.selectedFile.value?.contentUri,
            fileName = viewModel.selectedFile.value?.fileName,
            smsPayload = viewModel.args.smsPayload,
            value = viewModel.reportType,
            emailPayload = viewModel.args.emailPayload,
            callPayload = viewModel.args.callPayload
        )
    } else {
        // Without sharing, the user's email and name and the sms, email and call payloads are sent
        // as null; the number, which the report must carry, and the other fields are sent either way.
        reportModel = ReportModel(
            numbers = viewModel.marketerInfo.numbers,
            emails = viewModel.marketerInfo.emails,
            date = viewModel.marketerInfo.date,
            firstName = userInfo.number,
            lastName = null,
            email = null,
            comment = viewModel.comment.value,
            blockedName = viewModel.blockedName.value,
            origin = origin,
            exactPlace = viewModel.exactPlace.value,
            fileViewModel = viewModel.selectedFile.value?.contentUri,
            fileName = viewModel.selectedFile.value?.fileName,
            smsPayload = null,
            value = viewModel.reportType,
            emailPayload = null,
            callPayload = null
        )
    }

    // This suspends until the submit finishes. If submitReport throws, the state lines after it
    // never run and the exception reaches the caller.
    withContext(viewModel.dispatchers.io()) {
        AppLogger.logger.log("Sending report: $reportModel")
        viewModel.sendReportUseCase.filterRepository.submitReport(reportModel)
    }
    // Both flags are set after the IO block returns, back in the caller's coroutine context.
    viewModel.reportState.value = ReportViewModel.ReportState.Sent
    viewModel.reportSent.value = true
}
