package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.files.FileModel
import com.privatia.shield.R
import filter.FilterOptionItem

// The report form's views under the names FragmentReportBinding and ReportFragment use; the base
// binding names them by constructor slot (the order in which the binding clears their tags).
val ReportBlockedBinding.sendButton get() = submitButton
val ReportBlockedBinding.checkBox get() = acknowledgeCheckBox
val ReportBlockedBinding.expandToggle get() = divider
val ReportBlockedBinding.FragmentReportContentContainer get() = formContainer
val ReportBlockedBinding.titleDescriptionText get() = titleText
val ReportBlockedBinding.firstRequiredInput get() = reasonInput
val ReportBlockedBinding.removeAttachmentButton get() = reasonIcon
val ReportBlockedBinding.attachmentName get() = reasonLabel
val ReportBlockedBinding.optionalInput get() = detailInput
val ReportBlockedBinding.summaryTitleText get() = detailLabel
val ReportBlockedBinding.contactListText get() = noteText
val ReportBlockedBinding.summaryDetailText get() = summaryText
val ReportBlockedBinding.emailText get() = hintText
val ReportBlockedBinding.fullNameText get() = warningText
val ReportBlockedBinding.numberText get() = linkText
val ReportBlockedBinding.originTypeText get() = errorText
val ReportBlockedBinding.companyOption get() = counterText
val ReportBlockedBinding.notKnownOption get() = actionText
val ReportBlockedBinding.personalOption get() = dateText
val ReportBlockedBinding.secondRequiredInput get() = contactInput
val ReportBlockedBinding.firstRequiredError get() = statusText
val ReportBlockedBinding.secondRequiredError get() = timeText

/** The attachment's display name, as the binding reads it. */
val FileModel.name get() = fileName

/** The phone's region, as the binding's number formatting asks for it. */
fun app.mail.helpers.TelephonyUtils.getRegion(): String = getRegionCode()

/** The toolbar's model under the name ReportFragment sets. */
var ToolbarBasicBinding.item: FilterOptionItem?
    get() = viewModel
    set(value) = setViewModel(value)

fun FragmentReportBinding.Companion.inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentReportBinding =
    DataBindingUtil.inflate(inflater, R.layout.fragment_report, parent, attachToParent)
