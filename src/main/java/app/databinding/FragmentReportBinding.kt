/*
 * Binds a report form layout to a ReportBlockedViewModel. It maps 33 views, watches ten LiveData
 * slots plus the included toolbar binding at slot 8, and pushes their values into texts,
 * visibilities, backgrounds and enabled states. Each change sets a bit in dirtyFlags under a lock.
 * executeBindings takes and clears those bits, reads only the affected view-model fields, records
 * extra branch bits in a local copy, and writes only to views whose mask matches. User input flows
 * back two ways: inverse listeners write texts and the checkbox state into the view model, and
 * listener objects report numeric source ids to onItemClicked and onItemTextChanged. Setting the
 * view model or calling invalidateAll schedules a rebind, and a full pass (bit 0x1000) also
 * installs the listeners and the fixed option labels.
 */
package app.databinding

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.android.material.checkbox.MaterialCheckBox
import com.privatia.shield.blocked.ui.report.ReportBlockedViewModel
import com.privatia.shield.blocked.ui.report.ReportType
import com.privatia.shield.core.components.StmlButton
import com.privatia.shield.core.domain.model.InvalidNumberFormatException

import kotlinx.coroutines.launch

import stml.shield.stmlsmscommon.data.model.Origin

import androidx.databinding.adapters.CompoundButtonBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import app.callback.ClickListener
import app.callback.TextChangeListener
import collections.CollectionUtils
import app.files.FileModel
import logging.AppLogger
import com.google.i18n.phonenumbers.PhoneNumberUtil
import report.UserInfo
import androidx.appcompat.content.res.AppCompatResources
import util.StringUtils

/**
 * Takes the array filled by mapBindings and passes the superclass the views at fixed slots. Each
 * slot index must match the layout mapping, otherwise the cast throws ClassCastException during
 * construction.
 */
class FragmentReportBinding private constructor(
    component: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : ReportBlockedBinding(
    component,
    view,
    bindings[23] as StmlButton,
    bindings[18] as MaterialCheckBox,
    bindings[17] as View,
    bindings[27] as ConstraintLayout,
    bindings[1] as TextView,
    bindings[8] as EditText,
    bindings[20] as ImageView,
    bindings[19] as TextView,
    bindings[22] as EditText,
    bindings[3] as TextView,
    bindings[2] as TextView,
    bindings[4] as TextView,
    bindings[7] as TextView,
    bindings[6] as TextView,
    bindings[5] as TextView,
    bindings[26] as NestedScrollView,
    bindings[12] as TextView,
    bindings[13] as TextView,
    bindings[15] as TextView,
    bindings[14] as TextView,
    bindings[10] as EditText,
    bindings[9] as TextView,
    bindings[11] as TextView,
    bindings[25] as ToolbarBasicBinding
), ClickListener.ClickHandler, TextChangeListener.TextChangeHandler {

    /**
     * Public entry point. mapBindings walks the view tree into a 33-slot array: viewsWithIds
     * supplies slots 26 to 32, and includedLayouts places the toolbar binding in slot 25.
     */
    constructor(view: View, component: DataBindingComponent?) : this(
        component,
        view,
        mapBindings(component, view, 33, includedLayouts, viewsWithIds)
    )

    /**
     * Two-way path for the checkbox. When the user toggles it, the new state is written into
     * checkboxChecked, which is registered as slot 6 and so comes back as bit 0x40. A null view
     * model or a null LiveData drops the change silently.
     */
    val checkedAttrChanged: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val isChecked: Boolean = checkBox.isChecked
            val reportViewModel: ReportBlockedViewModel? = viewModel
            if (reportViewModel != null) {
                val checkboxChecked: MutableLiveData<Boolean>? = reportViewModel.checkboxChecked
                if (checkboxChecked != null) {
                    checkboxChecked.setValue(isChecked)
                }
            }
        }
    }

    /**
     * Same pattern for the first required field. It reads the field's current text as a String and
     * stores it in firstRequiredText, which executeBindings registers as slot 10.
     */
    val firstRequiredTextAttrChanged: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val textString: String? = TextViewBindingAdapter.getTextString(firstRequiredInput)
            val reportViewModel: ReportBlockedViewModel? = viewModel
            if (reportViewModel != null) {
                val firstRequiredText: MutableLiveData<String>? = reportViewModel.firstRequiredText
                if (firstRequiredText != null) {
                    firstRequiredText.setValue(textString)
                }
            }
        }
    }

    /**
     * Stores the optional field's text in optionalText (slot 5). Nothing happens while no view
     * model is set.
     */
    val optionalTextAttrChanged: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val textString: String? = TextViewBindingAdapter.getTextString(optionalInput)
            val reportViewModel: ReportBlockedViewModel? = viewModel
            if (reportViewModel != null) {
                val optionalText: MutableLiveData<String>? = reportViewModel.optionalText
                if (optionalText != null) {
                    optionalText.setValue(textString)
                }
            }
        }
    }

    /**
     * Stores the second required field's text in secondRequiredText (slot 2). A null view model or
     * LiveData ignores the edit.
     */
    val secondRequiredTextAttrChanged: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val textString: String? = TextViewBindingAdapter.getTextString(secondRequiredInput)
            val reportViewModel: ReportBlockedViewModel? = viewModel
            if (reportViewModel != null) {
                val secondRequiredText: MutableLiveData<String>? = reportViewModel.secondRequiredText
                if (secondRequiredText != null) {
                    secondRequiredText.setValue(textString)
                }
            }
        }
    }

    // Dirty bits: 0x1 to 0x400 track the observed fields, 0x800 the view model, 0x1000 a full rebind
    var dirtyFlags: Long = -1L
    /**
     * Root view at slot 0. It also hosts the included toolbar.
     */
    val frameContainer: FrameLayout
    /**
     * Visible only while expanded is true, and hidden while it is false or null.
     */
    val memberInfoGroup: Group
    /**
     * Visible only when the report type is EMAIL and an attachment is present.
     */
    val emailInfoGroup: Group
    /**
     * Shown whenever formEnabled is false or null, and hidden once the form is enabled.
     */
    val progressBar: ProgressBar
    /**
     * Each listener below passes a numeric source id back to this binding. Clicks use 3 for
     * company, 4 for personal, 5 for not known, 6 for the expand toggle, 7 for clearing the
     * attachment and 8 for send. Text changes use 1 for the first required field and 2 for the
     * second.
     */
    val personalClickListener: ClickListener
    val firstFocusListener: TextChangeListener
    val notKnownClickListener: ClickListener
    val sendClickListener: ClickListener
    val secondFocusListener: TextChangeListener
    val toggleClickListener: ClickListener
    val companyClickListener: ClickListener
    val clearClickListener: ClickListener

    /**
     * Runs after the superclass has received its views. It clears the view tags that mapBindings
     * used, registers the toolbar, creates the listeners and finally marks a full rebind.
     */
    init {
        // Views mapped by the layout without fields of their own
        bindings[31] as TextView?
        bindings[32] as Barrier?
        bindings[28] as TextView?
        bindings[29] as TextView?
        bindings[30] as TextView?
        sendButton.tag = null
        checkBox.tag = null
        expandToggle.tag = null
        titleDescriptionText.tag = null
        firstRequiredInput.tag = null
        removeAttachmentButton.tag = null
        attachmentName.tag = null
        optionalInput.tag = null
        summaryTitleText.tag = null
        contactListText.tag = null
        summaryDetailText.tag = null
        emailText.tag = null
        fullNameText.tag = null
        numberText.tag = null
        originTypeText.tag = null
        companyOption.tag = null
        notKnownOption.tag = null
        personalOption.tag = null
        secondRequiredInput.tag = null
        firstRequiredError.tag = null
        secondRequiredError.tag = null
        // These own fields are assigned here because the superclass receives only the views listed
        // in the constructor call.
        frameContainer = bindings[0] as FrameLayout
        frameContainer.tag = null
        memberInfoGroup = bindings[16] as Group
        memberInfoGroup.tag = null
        emailInfoGroup = bindings[21] as Group
        emailInfoGroup.tag = null
        progressBar = bindings[24] as ProgressBar
        progressBar.tag = null
        // Registers the included toolbar so its changes arrive through onFieldChange. Case 8 there
        // handles a ToolbarBasicBinding and sets bit 0x100.
        setContainedBinding(toolbar)
        setRootTag(view)
        // The listeners must exist before the first executeBindings pass, which attaches them only
        // when the full-rebind bit is set.
        personalClickListener = ClickListener(this, 4)
        firstFocusListener = TextChangeListener(this, 1)
        notKnownClickListener = ClickListener(this, 5)
        sendClickListener = ClickListener(this, 8)
        secondFocusListener = TextChangeListener(this, 2)
        toggleClickListener = ClickListener(this, 6)
        companyClickListener = ClickListener(this, 3)
        clearClickListener = ClickListener(this, 7)
        // dirtyFlags starts at -1 with every bit set. invalidateAll replaces that with exactly
        // 0x1000, so the first pass runs every block whose mask includes the full-rebind bit.
        invalidateAll()
    }

    /**
     * Marks bit 0x800 under the same lock executeBindings uses, announces property id 39 (the id
     * setVariable routes here) and schedules a rebind. Every mask in executeBindings includes
     * 0x800 except the listener block, so a new view model refreshes all views and re-registers
     * every LiveData slot.
     */
    override fun setViewModel(viewModel: ReportBlockedViewModel?) {
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x800L
        }
        notifyPropertyChanged(39)
        requestRebind()
    }

    /**
     * Only fieldId 0 sets bit 0x100. Other ids return false, so no rebind is requested. Bit 0x100
     * lies outside 0x1eff, so a toolbar-only change skips every view-model read and ends with
     * executeBindingsOn(toolbar).
     */
    fun onChangeToolbar(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x100L
                return true
            }
        }
        return false
    }

    /**
     * Bit 0x40 re-runs only setChecked on the checkbox, and only for fieldId 0.
     */
    fun onChangeCheckboxChecked(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x40L
                return true
            }
        }
        return false
    }

    /**
     * Snapshots and clears dirtyFlags under the lock, so a change that arrives mid-pass sets fresh
     * bits for the next pass instead of being lost. The local flags then gain high bits recording
     * which side of each condition was taken. Later steps test those bits, which is why the blocks
     * must keep this order.
     */
    override fun executeBindings() {
        var flags: Long = synchronized(this) {
            val pending = dirtyFlags
            dirtyFlags = 0L
            pending
        }
        // Every derived value starts at a default: null, false, or 0, which is View.VISIBLE. When
        // its block is skipped the value keeps that default, but a view is written only under the
        // same mask that computed its value.
        val reportViewModel: ReportBlockedViewModel? = this.viewModel
        var isEmail = false
        var attachment: FileModel? = null
        var isPhone = false
        var secondRequiredValue: String? = null
        var memberInfoVisibility = 0
        var originTextVisibility = 0
        var originLabel: String? = null
        var fullName: String? = null
        var attachmentNameValue: String? = null
        var firstRequiredValue: String? = null
        var fieldErrors: ReportBlockedViewModel.FieldErrors? = null
        var sendButtonText: String? = null
        var fullNameVisibility = 0
        var checkboxText: String? = null
        var progressVisibility = 0
        var notEmail = false
        var hasFieldErrors = false
        var formEnabled = false
        var plusNumber: String? = null
        var reportType: ReportType? = null
        var checked = false
        var optionalValue: String? = null
        var email: String? = null
        var summaryDetail: String? = null
        var summaryTitle: String? = null
        var checkboxVisibility = 0
        // 0x1eff covers every source bit plus 0x800 and 0x1000, except the toolbar bit 0x100.
        if ((0x1effL and flags) != 0L) {
            // Runs when the origin type changes, the view model is replaced or a full rebind
            // occurs. With a null view model the slot registers null and originLabel stays null,
            // which clears the text.
            if ((flags and 0x1801L) != 0L) {
                val originTypeData = reportViewModel?.originType
                // Registering on each pass makes later changes to this LiveData come back through
                // onFieldChange with localFieldId 0.
                updateLiveDataRegistration(0, originTypeData)
                val originTypeValue = originTypeData?.value
                if (originTypeValue != null) {
                    originLabel = originTypeValue.getLabel(root.context)
                }
            }
            // fullName, email and number come from contactInfo. With no UserInfo all three stay
            // null, and fullNameText becomes GONE (8).
            val contactFlags = flags and 0x1802L
            if (contactFlags != 0L) {
                val contactInfoData = reportViewModel?.contactInfo
                updateLiveDataRegistration(1, contactInfoData)
                val userInfo = contactInfoData?.value
                var number: String? = null
                if (userInfo != null) {
                    fullName = userInfo.fullName
                    email = userInfo.email
                    number = userInfo.number
                }
                val noFullName = fullName == null
                plusNumber = StringUtils.concat("+", number)
                if (contactFlags != 0L) {
                    flags = flags or (if (noFullName) 67108864L else 33554432L)
                }
                fullNameVisibility = if (noFullName) 8 else 0
            }
            // checkboxText and the summary strings are plain properties, not LiveData. They
            // refresh only when the view model is replaced or on a full rebind. For example, a
            // null checkboxText hides the checkbox (8).
            val headerFlags = flags and 0x1800L
            if (headerFlags != 0L) {
                if (reportViewModel != null) {
                    checkboxText = reportViewModel.checkboxText
                    summaryTitle = reportViewModel.summaryTitle
                    summaryDetail = reportViewModel.summaryDetail
                }
                val hasCheckboxText = checkboxText != null
                if (headerFlags != 0L) {
                    flags = flags or (if (hasCheckboxText) 268435456L else 134217728L)
                }
                checkboxVisibility = if (hasCheckboxText) 0 else 8
            }
            // A null LiveData or value leaves the second input's text null.
            if ((flags and 0x1804L) != 0L) {
                val secondRequiredData = reportViewModel?.secondRequiredText
                updateLiveDataRegistration(2, secondRequiredData)
                secondRequiredValue = secondRequiredData?.value
            }
            // A null formEnabled unboxes to false. For example, false gives a null send-button
            // text, progressVisibility 0 so the bar shows, and disabled inputs further down.
            val enabledFlags = flags and 0x1808L
            if (enabledFlags != 0L) {
                val formEnabledData = reportViewModel?.formEnabled
                updateLiveDataRegistration(3, formEnabledData)
                formEnabled = safeUnbox(formEnabledData?.value)
                if (enabledFlags != 0L) {
                    flags = flags or (if (formEnabled) 1099528404992L else 549764202496L)
                }
                sendButtonText = if (formEnabled) {
                    sendButton.resources.getString(com.privatia.shield.R.string.BlockContactMoreBottomsheet_send_btn)
                } else {
                    null
                }
                progressVisibility = if (formEnabled) 8 else 0
            }
            // For example, expanded true hides originTypeText (8) and shows memberInfoGroup (0).
            // Null or false gives the reverse.
            val expandedFlags = flags and 0x1810L
            if (expandedFlags != 0L) {
                val expandedData = reportViewModel?.expanded
                updateLiveDataRegistration(4, expandedData)
                val expanded = safeUnbox(expandedData?.value)
                if (expandedFlags != 0L) {
                    flags = flags or (if (expanded) 4503616807239680L else 2251808403619840L)
                }
                originTextVisibility = if (expanded) 8 else 0
                memberInfoVisibility = if (expanded) 0 else 8
            }
            if ((flags and 0x1820L) != 0L) {
                val optionalData = reportViewModel?.optionalText
                updateLiveDataRegistration(5, optionalData)
                optionalValue = optionalData?.value
            }
            // A null checkboxChecked unboxes to false and unchecks the box.
            if ((flags and 0x1840L) != 0L) {
                val checkedData = reportViewModel?.checkboxChecked
                updateLiveDataRegistration(6, checkedData)
                checked = safeUnbox(checkedData?.value)
            }
            // reportType is a plain property read only inside this block. The title and list logic
            // below runs under 0x1800, which 0x1880 always contains, so it sees a fresh value.
            // isEmail records branch bit 0x4000 when true and 0x2000 otherwise, and the first bit
            // is tested right after the view-model reads.
            val attachmentDataFlags = flags and 0x1880L
            if (attachmentDataFlags != 0L) {
                val attachmentData = reportViewModel?.attachment
                reportType = reportViewModel?.reportType
                updateLiveDataRegistration(7, attachmentData)
                attachment = attachmentData?.value
                val emailType = ReportType.EMAIL
                isEmail = reportType == emailType
                if (attachmentDataFlags != 0L) {
                    flags = flags or (if (isEmail) 0x4000L else 0x2000L)
                }
                attachmentNameValue = attachment?.name
                // isPhone and notEmail are computed only when the view model is replaced or on a
                // full rebind. They record 0x100000000/0x80000000 and
                // 0x100000000000/0x80000000000, which the title and contact-list choices test.
                val typeFlags = flags and 0x1800L
                if (typeFlags != 0L) {
                    isPhone = reportType == ReportType.PHONE
                    notEmail = reportType != emailType
                    if (typeFlags != 0L) {
                        flags = flags or (if (isPhone) 0x100000000L else 0x80000000L)
                    }
                    if ((flags and 0x1800L) != 0L) {
                        flags = flags or (if (notEmail) 0x100000000000L else 0x80000000000L)
                    }
                }
            }
            // hasFieldErrors is true whenever a FieldErrors object exists, even if all of its
            // flags are false.
            val errorDataFlags = flags and 0x1a00L
            if (errorDataFlags != 0L) {
                val fieldErrorsData = reportViewModel?.fieldErrors
                updateLiveDataRegistration(9, fieldErrorsData)
                fieldErrors = fieldErrorsData?.value
                hasFieldErrors = fieldErrors != null
                if (errorDataFlags != 0L) {
                    flags = flags or (if (hasFieldErrors) 4456448L else 2228224L)
                }
            }
            // Mask 0x1c00 combines the firstRequiredText bit 0x400 with the view-model and
            // full-rebind bits.
            if ((flags and 0x1c00L) != 0L) {
                val firstRequiredData = reportViewModel?.firstRequiredText
                updateLiveDataRegistration(10, firstRequiredData)
                firstRequiredValue = firstRequiredData?.value
            }
        }
        // For example, with type EMAIL and an attachment present, bit 0x4000 is set and
        // attachmentShown is true, so emailInfoGroup is shown. The same attachment with type CALL
        // yields GONE (8).
        var attachmentShown = (flags and 0x4000L) != 0L && attachment != null
        // A missing-field flag counts only when a FieldErrors value exists. The checks below force
        // both to false when there is none.
        var secondError = if ((flags and 0x40000L) != 0L && fieldErrors != null) {
            fieldErrors.secondRequiredMissing
        } else {
            false
        }
        var firstError = if ((flags and 0x400000L) != 0L && fieldErrors != null) {
            fieldErrors.firstRequiredMissing
        } else {
            false
        }
        // These partial results build a type chain completed below. phoneTitle ends true unless
        // the type is EMAIL or EMAIL_SENDER. The list shows phone numbers for PHONE, CALL, SMS and
        // SMS_SENDER, and e-mail addresses otherwise.
        var phoneTitle = (flags and 0x100000000000L) != 0L && reportType != ReportType.EMAIL_SENDER
        var phoneOrCall = (flags and 0x80000000L) != 0L && reportType == ReportType.CALL
        val attachmentFlags = flags and 0x1880L
        var attachmentVisibility = 0
        if (attachmentFlags != 0L) {
            if (!isEmail) {
                attachmentShown = false
            }
            if (attachmentFlags != 0L) {
                flags = flags or (if (attachmentShown) 274877906944L else 137438953472L)
            }
            attachmentVisibility = if (attachmentShown) 0 else 8
        }
        val errorFlags = flags and 0x1a00L
        var firstErrorVisibility = 0
        var secondErrorVisibility = 0
        var secondInputBackground: Drawable? = null
        var firstInputBackground: Drawable? = null
        // An error picks the error border drawable and shows the matching error text (0).
        // Otherwise the input gets the normal border and the error text is GONE. For example,
        // FieldErrors(true, false, …) marks only the first input.
        if (errorFlags != 0L) {
            if (!hasFieldErrors) {
                secondError = false
            }
            if (!hasFieldErrors) {
                firstError = false
            }
            if (errorFlags != 0L) {
                flags = flags or (if (secondError) 1073807360L else 536903680L)
            }
            if ((flags and 0x1a00L) != 0L) {
                flags = flags or (if (firstError) 74766790688768L else 37383395344384L)
            }
            val context: Context = secondRequiredInput.context
            secondInputBackground = if (secondError) {
                AppCompatResources.getDrawable(context, com.privatia.shield.R.drawable.round_rect_border_error)
            } else {
                AppCompatResources.getDrawable(context, com.privatia.shield.R.drawable.round_rect_border)
            }
            secondErrorVisibility = if (secondError) 0 else 8
            firstErrorVisibility = if (firstError) 0 else 8
            firstInputBackground = if (firstError) {
                AppCompatResources.getDrawable(firstRequiredInput.context, com.privatia.shield.R.drawable.round_rect_border_error)
            } else {
                AppCompatResources.getDrawable(firstRequiredInput.context, com.privatia.shield.R.drawable.round_rect_border)
            }
        }
        // Worked example for SMS. isPhone is false and CALL does not match, so phoneOrCall is
        // false and 0x2000000000000 is set. The SMS check then makes phoneCallOrSms true, so
        // showsNumbers becomes true and bit 0x100000 selects the phone-number list. notEmail is
        // true, so the phone-number description text is used.
        val titleFlags = flags and 0x1800L
        var titleDescription: String? = null
        if (titleFlags != 0L) {
            if (isPhone) {
                phoneOrCall = true
            }
            if (!notEmail) {
                phoneTitle = false
            }
            if (titleFlags != 0L) {
                flags = flags or (if (phoneOrCall) 0x4000000000000L else 0x2000000000000L)
            }
            if ((flags and 0x1800L) != 0L) {
                flags = flags or (if (phoneTitle) 281474976710656L else 140737488355328L)
            }
            titleDescription = if (phoneTitle) {
                titleDescriptionText.resources.getString(com.privatia.shield.R.string.FragmentReport_title_desc_phone_number)
            } else {
                titleDescriptionText.resources.getString(com.privatia.shield.R.string.FragmentReport_title_desc_email)
            }
        } else {
            phoneOrCall = false
        }
        // Adds SMS to the chain. It relies on the branch bit just recorded for a false
        // phoneOrCall.
        var phoneCallOrSms = (flags and 0x2000000000000L) != 0L && reportType == ReportType.SMS
        val smsFlags = flags and 0x1800L
        if (smsFlags != 0L) {
            if (phoneOrCall) {
                phoneCallOrSms = true
            }
            if (smsFlags != 0L) {
                flags = flags or (if (phoneCallOrSms) 0x1000000000L else 0x800000000L)
            }
        } else {
            phoneCallOrSms = false
        }
        // SMS_SENDER is tested only when the previous step was false. Bit 0x100000 selects phone
        // numbers, and 0x80000 selects e-mail addresses.
        var showsNumbers = (flags and 0x800000000L) != 0L && reportType == ReportType.SMS_SENDER
        val numbersFlags = flags and 0x1800L
        if (numbersFlags != 0L) {
            if (phoneCallOrSms) {
                showsNumbers = true
            }
            if (numbersFlags != 0L) {
                flags = flags or (if (showsNumbers) 0x100000L else 0x80000L)
            }
        } else {
            showsNumbers = false
        }
        val numbersText: String?
        if ((flags and 0x100000L) != 0L && reportViewModel != null) {
            val format = PhoneNumberUtil.PhoneNumberFormat.E164
            val phoneUtil = PhoneNumberUtil.getInstance()
            val builder = StringBuilder()
            for (rawNumber in CollectionUtils.normalized(reportViewModel.reportTarget.numbers)) {
                try {
                    try {
                        val parsed = phoneUtil.parse(rawNumber, null)
                        val formatted = phoneUtil.format(parsed, format)
                        if (!phoneUtil.isValidNumber(parsed)) {
                            throw InvalidNumberFormatException(formatted)
                        }
                        builder.append(formatted)
                        builder.append('\n')
                    } catch (e: Exception) {
                        // Retry without the leading plus, using the default region
                        val parsed = phoneUtil.parse(
                            rawNumber.replace("+", ""),
                            reportViewModel.regionProvider.getRegion()
                        )
                        // The retry parses the number with plus signs removed and the region from
                        // regionProvider as the default. If this also fails or yields an invalid
                        // number, the outer catch appends the raw string, so every entry still
                        // appears once.
                        val formatted = phoneUtil.format(parsed, format)
                        if (!phoneUtil.isValidNumber(parsed)) {
                            throw InvalidNumberFormatException(formatted)
                        }
                        builder.append(formatted)
                        builder.append('\n')
                    }
                } catch (e: Exception) {
                    builder.append(rawNumber)
                    builder.append('\n')
                }
            }
            // trim drops the trailing newline. An empty list yields an empty string, not null.
            numbersText = builder.toString().trim()
        } else {
            numbersText = null
        }
        // E-mail addresses, one per line, for the types that do not show phone numbers.
        var contactList: String? = if ((flags and 0x80000L) != 0L && reportViewModel != null) {
            reportViewModel.reportTarget.emails.joinToString("\n")
        } else {
            null
        }
        val contactsFlags = flags and 0x1800L
        // Outside a view-model or full-rebind pass, contactList is forced to null. It is written
        // to the view only under that same mask.
        if (contactsFlags != 0L) {
            if (showsNumbers) {
                contactList = numbersText
            }
        } else {
            contactList = null
        }
        // One formEnabled value drives the enabled state of all inputs, the option buttons, the
        // toggle and the send button, plus the progress bar's visibility.
        if ((flags and 0x1808L) != 0L) {
            sendButton.isEnabled = formEnabled
            TextViewBindingAdapter.setText(sendButton, sendButtonText)
            expandToggle.isEnabled = formEnabled
            firstRequiredInput.isEnabled = formEnabled
            removeAttachmentButton.isEnabled = formEnabled
            optionalInput.isEnabled = formEnabled
            companyOption.isEnabled = formEnabled
            notKnownOption.isEnabled = formEnabled
            personalOption.isEnabled = formEnabled
            secondRequiredInput.isEnabled = formEnabled
            progressBar.visibility = progressVisibility
        }
        // Runs only on a full rebind. It attaches the click listeners, the text watchers that feed
        // both onItemTextChanged and the inverse listeners, and the fixed labels of the three
        // origin options.
        if ((0x1000L and flags) != 0L) {
            sendButton.setOnClickListener(sendClickListener)
            CompoundButtonBindingAdapter.setListeners(checkBox, null, checkedAttrChanged)
            expandToggle.setOnClickListener(toggleClickListener)
            TextViewBindingAdapter.setTextWatcher(firstRequiredInput, null, firstFocusListener, null, firstRequiredTextAttrChanged)
            removeAttachmentButton.setOnClickListener(clearClickListener)
            TextViewBindingAdapter.setTextWatcher(optionalInput, null, null, null, optionalTextAttrChanged)
            companyOption.setOnClickListener(companyClickListener)
            TextViewBindingAdapter.setText(
                companyOption,
                ReportBlockedViewModel.OriginOption.COMPANY.getLabel(root.context)
            )
            notKnownOption.setOnClickListener(notKnownClickListener)
            TextViewBindingAdapter.setText(
                notKnownOption,
                ReportBlockedViewModel.OriginOption.NOT_KNOWN.getLabel(root.context)
            )
            personalOption.setOnClickListener(personalClickListener)
            TextViewBindingAdapter.setText(
                personalOption,
                ReportBlockedViewModel.OriginOption.PERSONAL.getLabel(root.context)
            )
            TextViewBindingAdapter.setTextWatcher(secondRequiredInput, null, secondFocusListener, null, secondRequiredTextAttrChanged)
        }
        if ((flags and 0x1840L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(checkBox, checked)
        }
        // Reuses contactsFlags, the 0x1800 mask, for every text taken from plain view-model
        // properties.
        if (contactsFlags != 0L) {
            TextViewBindingAdapter.setText(checkBox, checkboxText)
            checkBox.visibility = checkboxVisibility
            TextViewBindingAdapter.setText(titleDescriptionText, titleDescription)
            TextViewBindingAdapter.setText(summaryTitleText, summaryTitle)
            TextViewBindingAdapter.setText(contactListText, contactList)
            TextViewBindingAdapter.setText(summaryDetailText, summaryDetail)
        }
        // Backgrounds and error texts always change together, under the fieldErrors, view-model or
        // full-rebind bits.
        if ((flags and 0x1a00L) != 0L) {
            firstRequiredInput.background = firstInputBackground
            secondRequiredInput.background = secondInputBackground
            firstRequiredError.visibility = firstErrorVisibility
            secondRequiredError.visibility = secondErrorVisibility
        }
        if ((0x1c00L and flags) != 0L) {
            TextViewBindingAdapter.setText(firstRequiredInput, firstRequiredValue)
        }
        // The attachment name and emailInfoGroup share the attachment mask, so both reflect the
        // same reportType reading.
        if ((flags and 0x1880L) != 0L) {
            TextViewBindingAdapter.setText(attachmentName, attachmentNameValue)
            emailInfoGroup.visibility = attachmentVisibility
        }
        if ((flags and 0x1820L) != 0L) {
            TextViewBindingAdapter.setText(optionalInput, optionalValue)
        }
        // The contact details refresh as a unit whenever contactInfo emits a value.
        if ((flags and 0x1802L) != 0L) {
            TextViewBindingAdapter.setText(emailText, email)
            TextViewBindingAdapter.setText(fullNameText, fullName)
            fullNameText.visibility = fullNameVisibility
            TextViewBindingAdapter.setText(numberText, plusNumber)
        }
        if ((flags and 0x1801L) != 0L) {
            TextViewBindingAdapter.setText(originTypeText, originLabel)
        }
        if ((flags and 0x1810L) != 0L) {
            originTypeText.visibility = originTextVisibility
            memberInfoGroup.visibility = memberInfoVisibility
        }
        if ((flags and 0x1804L) != 0L) {
            TextViewBindingAdapter.setText(secondRequiredInput, secondRequiredValue)
        }
        // Runs the toolbar's own pending bindings last, whatever bits were set here.
        executeBindingsOn(toolbar)
    }

    /**
     * Bit 0x80 refreshes the attachment name and emailInfoGroup visibility, only for fieldId 0.
     */
    fun onChangeAttachment(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x80L
                return true
            }
        }
        return false
    }

    /**
     * Bit 0x200 refreshes the input borders and error texts.
     */
    fun onChangeFieldErrors(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x200L
                return true
            }
        }
        return false
    }

    /**
     * Bit 0x10 refreshes originTypeText and memberInfoGroup visibility.
     */
    fun onChangeExpanded(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x10L
                return true
            }
        }
        return false
    }

    /**
     * Bit 0x20 rewrites the optional input's text.
     */
    fun onChangeOptionalText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x20L
                return true
            }
        }
        return false
    }

    /**
     * Bit 4 rewrites the second required input's text.
     */
    fun onChangeSecondRequiredText(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 4L
                return true
            }
        }
        return false
    }

    /**
     * Bit 1 refreshes the origin label.
     */
    fun onChangeOriginType(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 1L
                return true
            }
        }
        return false
    }

    /**
     * Also counts the toolbar, so a pending toolbar change alone keeps this binding pending.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true
        }
        return false
    }

    /**
     * Typing clears only the edited field's missing flag: source 1 keeps the second flag and
     * source 2 keeps the first. The third flag is reset to false either way. With no current
     * FieldErrors nothing is written. For example, FieldErrors(true, true, true) followed by an
     * edit in field 2 gives FieldErrors(true, false, false).
     */
    override fun onItemTextChanged(sourceId: Int, text: CharSequence?) {
        if (sourceId != 1) {
            if (sourceId == 2) {
                val reportViewModel: ReportBlockedViewModel? = viewModel
                if (reportViewModel != null) {
                    val fieldErrors = reportViewModel.fieldErrors
                    val value = fieldErrors.value
                    if (value != null) {
                        fieldErrors.setValue(
                            ReportBlockedViewModel.FieldErrors(value.firstRequiredMissing, false, false)
                        )
                    }
                }
            }
        } else {
            val reportViewModel: ReportBlockedViewModel? = viewModel
            if (reportViewModel != null) {
                val fieldErrors = reportViewModel.fieldErrors
                val value = fieldErrors.value
                if (value != null) {
                    fieldErrors.setValue(
                        ReportBlockedViewModel.FieldErrors(false, value.secondRequiredMissing, false)
                    )
                }
            }
        }
    }

    /**
     * Ids 3 to 5 select an origin option, 6 toggles expanded, 7 clears the attachment and 8
     * submits. Unknown ids and a null view model do nothing.
     */
    override fun onItemClicked(sourceId: Int) {
        when (sourceId) {
            3 -> {
                val reportViewModel: ReportBlockedViewModel = viewModel ?: return
                reportViewModel.selectOriginType(ReportBlockedViewModel.OriginOption.COMPANY)
            }

            4 -> {
                val reportViewModel: ReportBlockedViewModel = viewModel ?: return
                reportViewModel.selectOriginType(ReportBlockedViewModel.OriginOption.PERSONAL)
            }

            5 -> {
                val reportViewModel: ReportBlockedViewModel = viewModel ?: return
                reportViewModel.selectOriginType(ReportBlockedViewModel.OriginOption.NOT_KNOWN)
            }

            // A null expanded counts as false, so the first toggle sets it to true.
            6 -> {
                val reportViewModel: ReportBlockedViewModel? = viewModel
                if (reportViewModel != null) {
                    val expanded: MutableLiveData<Boolean> = reportViewModel.expanded
                    val value: Boolean? = expanded.value
                    expanded.setValue(!(value ?: false))
                }
                return
            }

            7 -> {
                val reportViewModel: ReportBlockedViewModel? = viewModel
                if (reportViewModel != null) {
                    reportViewModel.attachment.setValue(null)
                }
                return
            }

            8 -> {
                val reportViewModel: ReportBlockedViewModel? = viewModel
                if (reportViewModel != null) {
                    val message = "Sending report. Report type: " + reportViewModel.reportType
                    AppLogger.instance.info(message)
                    // Without contactInfo the click only logs and returns, before any error reset
                    // or disabling.
                    val userInfo: UserInfo = reportViewModel.contactInfo.value ?: return
                    val fieldErrors = reportViewModel.fieldErrors
                    // Errors are cleared and the form disabled before validation, so the next
                    // rebind shows the progress bar and locks the inputs.
                    fieldErrors.setValue(null)
                    val formEnabled: MutableLiveData<Boolean> = reportViewModel.formEnabled
                    formEnabled.setValue(false)
                    val firstRequiredText: LiveData<String> = reportViewModel.firstRequiredText
                    val firstValue: CharSequence? = firstRequiredText.value
                    val secondRequiredText: LiveData<String> = reportViewModel.secondRequiredText
                    // Both required texts must be non-empty. Whitespace counts as content because
                    // only the length is checked.
                    if (firstValue != null && firstValue.length != 0) {
                        val secondValue: CharSequence? = secondRequiredText.value
                        if (secondValue != null && secondValue.length != 0) {
                            val originType = reportViewModel.originType.value
                            val origin: Origin = if (originType != null) {
                                // Maps by the enum's declaration position: 0 is COMPANY, 1 is
                                // PERSON and 2 is UNKNOWN. Reordering that enum changes which
                                // Origin is sent. A null selection sends UNKNOWN.
                                when (originType.ordinal) {
                                    0 -> Origin.COMPANY
                                    1 -> Origin.PERSON
                                    2 -> Origin.UNKNOWN
                                    else -> throw NoWhenBranchMatchedException()
                                }
                            } else {
                                Origin.UNKNOWN
                            }
                            // The report is sent in the view model's coroutine scope, and the
                            // click returns with the form still disabled. This handler does not
                            // re-enable it.
                            reportViewModel.scope.launch {
                                reportViewModel.sendReport(userInfo, origin)
                            }
                            return
                        }
                    }
                    // Mark the empty required fields and re-enable the form
                    fieldErrors.setValue(
                        ReportBlockedViewModel.FieldErrors(
                            firstRequiredText.value.isNullOrEmpty(),
                            secondRequiredText.value.isNullOrEmpty(),
                            true
                        )
                    )
                    // For example, first text "abc" and an empty second text give
                    // FieldErrors(false, true, true), and the form is enabled again.
                    formEnabled.setValue(true)
                }
                return
            }

            else -> return
        }
    }

    /**
     * Bit 8 drives every enabled state, the send text and the progress bar.
     */
    fun onChangeFormEnabled(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 8L
                return true
            }
        }
        return false
    }

    /**
     * Replaces dirtyFlags with the full-rebind bit 0x1000 instead of adding to it. Every mask in
     * executeBindings includes that bit. The toolbar is invalidated as well.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 4096L
        }
        toolbar.invalidateAll()
        requestRebind()
    }

    /**
     * Bit 2 refreshes the e-mail, name and number texts and the name's visibility.
     */
    fun onChangeContactInfo(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 2L
                return true
            }
        }
        return false
    }

    /**
     * localFieldId is the slot passed to updateLiveDataRegistration (0 to 7, 9 or 10), or 8 for
     * the toolbar. Returning true makes the caller schedule a rebind, and the cast only checks the
     * object's type.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        var changed = false
        when (localFieldId) {
            0 -> {
                obj as LiveData<*>?
                return onChangeOriginType(fieldId)
            }

            1 -> {
                obj as LiveData<*>?
                return onChangeContactInfo(fieldId)
            }

            2 -> {
                obj as MutableLiveData<*>?
                return onChangeSecondRequiredText(fieldId)
            }

            3 -> {
                obj as LiveData<*>?
                return onChangeFormEnabled(fieldId)
            }

            4 -> {
                obj as LiveData<*>?
                return onChangeExpanded(fieldId)
            }

            5 -> {
                obj as MutableLiveData<*>?
                return onChangeOptionalText(fieldId)
            }

            6 -> {
                obj as MutableLiveData<*>?
                return onChangeCheckboxChecked(fieldId)
            }

            7 -> {
                obj as LiveData<*>?
                return onChangeAttachment(fieldId)
            }

            8 -> {
                obj as ToolbarBasicBinding?
                return onChangeToolbar(fieldId)
            }

            9 -> {
                obj as LiveData<*>?
                return onChangeFieldErrors(fieldId)
            }

            // Slot 10, firstRequiredText, is handled inline with the same rule: fieldId 0 sets bit
            // 0x400.
            10 -> {
                obj as MutableLiveData<*>?
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags = dirtyFlags or 0x400L
                        changed = true
                    }
                }
                return changed
            }

            else -> return false
        }
    }

    /**
     * Forwards the owner to the toolbar so LiveData in the included layout is observed with the
     * same lifecycle.
     */
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        toolbar.setLifecycleOwner(lifecycleOwner)
    }

    /**
     * includedLayouts has 33 entries to match the binding array. setIncludes on index 0 puts
     * toolbar_basic at slot 25 inside the root. viewsWithIds maps layout ids to slots 26 to 32 for
     * views located by id.
     */
    companion object {
        private val includedLayouts: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(33)

        @JvmField
        val viewsWithIds: SparseIntArray

        init {
            val layouts: Array<String> = arrayOf("toolbar_basic")
            includedLayouts.setIncludes(0, layouts, intArrayOf(25), intArrayOf(com.privatia.shield.R.layout.toolbar_basic))
            viewsWithIds = SparseIntArray()
            viewsWithIds.put(com.privatia.shield.R.id.FragmentReport_scroll_container, 26)
            viewsWithIds.put(com.privatia.shield.R.id.FragmentReport_content_container, 27)
            viewsWithIds.put(com.privatia.shield.R.id.FragmentReport_marketer_info_title, 28)
            viewsWithIds.put(com.privatia.shield.R.id.FragmentReport_member_info_title, 29)
            viewsWithIds.put(com.privatia.shield.R.id.FragmentReport_report_form_title, 30)
            viewsWithIds.put(com.privatia.shield.R.id.FragmentReport_company_organization_hint, 31)
            viewsWithIds.put(com.privatia.shield.R.id.FragmentReport_file_barrier, 32)
        }
    }

    /**
     * Only variable id 39 is accepted, and it is routed to setViewModel. Any other id returns
     * false. A value of the wrong type throws ClassCastException.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            39 -> setViewModel(variable as ReportBlockedViewModel?)
            else -> return false
        }
        return true
    }
}
