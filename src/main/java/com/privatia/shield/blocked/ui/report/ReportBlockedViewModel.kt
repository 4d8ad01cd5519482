package com.privatia.shield.blocked.ui.report

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.blocked.usecases.FilterRepositoryHolder
import app.domain.RepositoryHolder
import app.files.FileModel
import app.mail.helpers.TelephonyUtils
import app.report.ReportFragmentArgs
import com.privatia.shield.R
import kotlinx.coroutines.CancellationException
import report.UserInfo
import stml.shield.stmlsmscommon.data.model.Origin
import stml.shield.stmlsmscommon.utils.DispatchersProvider

/**
 * The report form's state, written from its users: FragmentReportBinding (the form's fields,
 * checks and send click), ReportFragment (sent state, focus, errors), the file pick callback,
 * UserInfoLoadBlock (the member's info) and app.report.sendReport, which reads the same members
 * under its own names (shareDetails, comment, blockedName, exactPlace, selectedFile, reportState).
 */
class ReportBlockedViewModel(
    savedStateHandle: SavedStateHandle,
    val dispatchers: DispatchersProvider,
    val accountInteractor: RepositoryHolder,
    val sendReportUseCase: FilterRepositoryHolder,
    val regionProvider: TelephonyUtils,
    context: Context,
) : ViewModel() {

    /** In the order the send click maps to Origin (COMPANY, PERSON, UNKNOWN). */
    enum class OriginOption(@StringRes private val label: Int) {
        COMPANY(R.string.report_origin_company),
        PERSONAL(R.string.report_origin_personal),
        NOT_KNOWN(R.string.report_origin_not_known);

        fun getLabel(context: Context): String = context.getString(label)
    }

    /** The required fields left empty; shouldFocus is set by a failed send only. */
    data class FieldErrors(val firstRequiredMissing: Boolean, val secondRequiredMissing: Boolean, val shouldFocus: Boolean) {
        val reasonFocus get() = firstRequiredMissing
        val contactFocus get() = secondRequiredMissing
    }

    sealed class SendState {
        object Sent : SendState()
    }

    object ReportState {
        val Sent get() = SendState.Sent
    }

    val args = ReportFragmentArgs(
        savedStateHandle.get<com.privatia.shield.blocked.ui.report.model.MarketerInfo>("marketerInfo")!!,
        savedStateHandle.get<ReportType>("reportType")!!,
        savedStateHandle["emailPayload"], savedStateHandle["smsPayload"], savedStateHandle["callPayload"] ?: false,
    )
    val reportType get() = args.reportType
    val reportTarget get() = args.marketerInfo
    val marketerInfo get() = args.marketerInfo
    val scope get() = viewModelScope

    val contactInfo: LiveData<UserInfo> =
        liveData<LiveData<UserInfo>> { UserInfoLoadBlock(this, this@ReportBlockedViewModel).invokeSuspend() }.switchMap(IdentityMapper)
    val originType = MutableLiveData<OriginOption?>()
    val checkboxChecked = MutableLiveData(false)
    val firstRequiredText = MutableLiveData<String>()
    val secondRequiredText = MutableLiveData<String>()
    val optionalText = MutableLiveData<String>()
    val attachment = MutableLiveData<FileModel?>()
    val formEnabled = MutableLiveData(true)
    val expanded = MutableLiveData(false)
    val fieldErrors = MutableLiveData<FieldErrors?>()
    val sentState = MutableLiveData<SendState?>()
    val reportSent = MutableLiveData(false)
    val errorMessage = MutableLiveData<String?>()

    val checkboxText: String? = context.getString(R.string.report_share_details)
    val summaryTitle: String? = context.getString(R.string.report_summary_title)
    val summaryDetail: String? = context.getString(R.string.report_summary_detail)
    private val sendFailed = context.getString(R.string.report_error_body)

    val shareDetails get() = checkboxChecked
    val comment get() = firstRequiredText
    val blockedName get() = secondRequiredText
    val exactPlace get() = optionalText
    val selectedFile get() = attachment
    val focusRequest get() = fieldErrors
    val reportState get() = sentState

    fun selectOriginType(option: OriginOption) {
        originType.value = option
    }

    /** A failed send shows its error and gives the form back. */
    suspend fun sendReport(userInfo: UserInfo, origin: Origin) {
        try {
            app.report.sendReport(this, userInfo, origin)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errorMessage.value = e.message ?: sendFailed
            formEnabled.value = true
        }
    }
}

/** The account store's flow under the name UserInfoEmitBlock calls. */
fun repository.AccountStore.observeAccountInfo() = observeAccountChanges()
