/*
 * Binds the phone-number confirmation screen to a PhoneVerificationViewModel. Four LiveData fields
 * of the view model are observed under local ids 0 to 3. Each change to them, like a new view
 * model or a full invalidation, sets a bit in mDirtyFlags. executeBindings snapshots those bits,
 * reads only the fields they require, and updates the title, body, number picker, text input,
 * checkbox, prefix and next button. Two inverse listeners write user edits of the text field and
 * checkbox back into the view model, and the next button's click parses a number and posts a
 * Success result.
 */
package app.databinding

import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.CompoundButtonBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.MutableLiveData
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.privatia.shield.R
import com.privatia.shield.core.components.StmlButton
import com.privatia.shield.onboarding.domain.model.ConfirmPhoneNumberModel
import com.privatia.shield.onboarding.ui.PhoneVerificationViewModel
import app.callback.ClickListener
import app.mail.helpers.TelephonyUtils

class ConfirmPhoneNumberBinding : ConfirmPhoneNumberBindingBase, ClickListener.ClickHandler {
    /**
     * Provides two-way binding for the text field. On each edit the field's current text is copied
     * into viewModel.phoneNumber, or dropped when there is no view model or no field. That
     * LiveData write comes back through onFieldChange as bit 2, which schedules a rebind of the
     * field's text.
     */
    val etandroidTextAttrChanged: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val phoneNumber: String = TextViewBindingAdapter.getTextString(inputEditText)
            val viewModel: PhoneVerificationViewModel? = viewModel
            if (viewModel != null) {
                val prefix: MutableLiveData<String>? = viewModel.phoneNumber
                if (prefix != null) {
                    prefix.setValue(phoneNumber)
                }
            }
        }
    }

    /**
     * Copies the checkbox's checked state into viewModel.isLoading whenever it changes. That
     * LiveData also drives the checkbox and the next button, so ticking the box can enable the
     * button.
     */
    val isChecked: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val isChecked: Boolean = checkBox.isChecked
            val viewModel: PhoneVerificationViewModel? = viewModel
            if (viewModel != null) {
                val isLoading: MutableLiveData<Boolean>? = viewModel.isLoading
                if (isLoading != null) {
                    isLoading.setValue(isChecked)
                }
            }
        }
    }

    val rootLayout: ConstraintLayout

    val callback90: ClickListener
    /**
     * Pending-change bits: 1 isLoading, 2 phoneNumber, 4 isInputValid, 8 phoneInput, 0x10 view
     * model, 0x20 full rebind. executeBindings also ORs higher bits into its local copy to record
     * which branch a value took.
     */
    var mDirtyFlags: Long = -1L

    /**
     * Maps the 12 layout views. The three ids in sViewsWithIds land in slots 9 to 11, and slot 11
     * becomes the message text view.
     */
    constructor(root: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds)
    )

    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<out Any?>) : super(
        bindingComponent, root,
        bindings[6] as TextInputEditText,
        bindings[1] as TextView,
        bindings[2] as TextView,
        bindings[3] as RadioGroup,
        bindings[8] as StmlButton,
        bindings[11] as TextView,
        bindings[7] as AppCompatCheckBox,
        bindings[5] as TextInputLayout
    ) {
        inputEditText.setTag(null)
        titleText.setTag(null)
        subtitleText.setTag(null)
        optionGroup.setTag(null)
        nextButton.setTag(null)
        checkBox.setTag(null)
        (bindings[0] as ScrollView).setTag(null)
        rootLayout = bindings[4] as ConstraintLayout
        rootLayout.setTag(null)
        messageText.setTag(null)
        setRootTag(root)
        // listeners
        callback90 = ClickListener(this, 1)
        // Sets bit 0x20, so the first pass attaches the text watcher, the button listener and the
        // checkbox listener, and binds every observed field.
        invalidateAll()
    }

    /**
     * Does nothing without a view model. A number chosen in the picker is parsed with region "FI".
     * Otherwise the trimmed phoneInput value is put before phoneNumber, with its leading zeros
     * removed, and parsed with an empty region. The parsed number, the confirm model's user id
     * token and isSignIn go into a Success state, which is posted to result.
     */
    override fun onItemClicked(sourceId: Int) {
        val viewModel: PhoneVerificationViewModel = viewModel ?: return
        val value = viewModel.selectedPhoneNumber.value
        val countryCode: String
        val numberWithoutCountryCode: String
        if (value != null) {
            numberWithoutCountryCode = value
            countryCode = "FI"
        } else {
            val phonePrefix: String? = viewModel.phoneInput.value?.trim()
            // The pattern removes leading zeros but keeps a final one: "0401" becomes "401", and
            // "000" becomes "0".
            val value = viewModel.phoneNumber.value?.replace(Regex("^0+(?!$)"), "")
            numberWithoutCountryCode = phonePrefix + value
            countryCode = ""
        }

        val verification = viewModel.util.parse(
            numberWithoutCountryCode,
            countryCode
        )

        val data = PhoneVerificationViewModel.VerificationState.Success(verification, viewModel.confirmModel.getUserIdToken(), viewModel.isSignIn)

        viewModel.result.value = data
    }

    public override fun invalidateAll() {
        synchronized(this) {
            // Sets only bit 0x20, which every field mask in executeBindings includes, so the next
            // pass redoes the whole screen.
            mDirtyFlags = 32L
        }
        requestRebind()
    }

    public override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Bit 0x10 makes the next pass reread every view-model field and re-register the observers
     * against the new instance. Id 39 is the variable id that setVariable also maps here.
     */
    public override fun setViewModel(ViewModel: PhoneVerificationViewModel?) {
        this.viewModel = ViewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(39)
        super.requestRebind()
    }

    /**
     * Handles local id 0 (isLoading). Only fieldId 0 marks bit 1 and reports the change as
     * handled.
     */
    fun onChangeViewModelLoadingField(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 1L
            }
            return true
        }
        return false
    }

    fun onChangeViewModelPhoneNumberField(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 2L
            }
            return true
        }
        return false
    }

    fun onChangeViewModelPrefixField(fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 4L
            }
            return true
        }
        return false
    }

    /**
     * Routes each LiveData change by the local id it was registered under in executeBindings: 0
     * sets bit 1, 1 sets bit 2, 2 sets bit 4 and 3 sets bit 8. Unknown ids report no change.
     */
    public override fun onFieldChange(localFieldId: Int, evt: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelLoadingField(fieldId)
            1 -> return onChangeViewModelPhoneNumberField(fieldId)
            2 -> return onChangeViewModelPrefixField(fieldId)
            3 -> {
                if (fieldId == 0) {
                    synchronized(this) {
                        mDirtyFlags = mDirtyFlags or 8L
                    }
                    return true
                }
                return false
            }
        }
        return false
    }

    public override fun executeBindings() {
        var mDirtyFlags: Long
        synchronized(this) {
            // Takes and clears the pending bits under the lock, so changes made while this pass
            // runs schedule another pass.
            mDirtyFlags = this.mDirtyFlags
            this.mDirtyFlags = 0L
        }
        val viewModel: PhoneVerificationViewModel? = viewModel
        var model: MutableLiveData<Boolean>? = null
        var isLoadingModel: Boolean? = null
        var loading = false
        var phoneNumber: String? = null
        var phoneNumberModel: ConfirmPhoneNumberModel? = null
        var isSignEventModel = false
        var prefillNumberModel = false
        var phoneNumberPickerVisibility = 0
        var title: CharSequence? = null
        var phoneNumberText: String? = null
        var inputValid = false
        var prefix: String? = null
        // Mask 0x3f means any field, the view model or a full rebind. Each inner block
        // re-registers its LiveData under a fixed local id, so a null view model or field drops
        // the earlier observer for that id.
        if ((mDirtyFlags and 0x3fL) != 0L) {
            if ((mDirtyFlags and 0x31L) != 0L) {
                if (viewModel != null) {
                    model = viewModel.isLoading
                }
                updateLiveDataRegistration(0, model)
                if (model != null) {
                    isLoadingModel = model.value
                }
                loading = ViewDataBinding.safeUnbox(isLoadingModel)
            }
            if ((mDirtyFlags and 0x30L) != 0L) {
                if (viewModel != null) {
                    phoneNumber = viewModel.selectedPhoneNumber.value
                    phoneNumberModel = viewModel.confirmModel
                }
                // MultiplePrefillNumber shows the number picker, and NoPrefillNumber chooses the
                // shorter title. The ORed branch bits only tag this snapshot; for example, 0x800
                // marks the multiple-number case for the list read further down.
                isSignEventModel = phoneNumberModel is ConfirmPhoneNumberModel.MultiplePrefillNumber
                prefillNumberModel = phoneNumberModel is ConfirmPhoneNumberModel.NoPrefillNumber
                mDirtyFlags = mDirtyFlags or if (isSignEventModel) 0x8800L else 0x4400L
                if ((mDirtyFlags and 0x30L) != 0L) {
                    mDirtyFlags = mDirtyFlags or if (prefillNumberModel) 0x2200L else 0x1100L
                }
                phoneNumberPickerVisibility = if (isSignEventModel) View.VISIBLE else View.GONE
                title = root.context.getText(
                    if (prefillNumberModel)
                        R.string.ConfirmPhoneNumberFragment_phone_number
                    else
                        R.string.ConfirmPhoneNumberFragment_confirm_phone_number
                )
            }
            if ((mDirtyFlags and 0x32L) != 0L) {
                val phoneNumberField = viewModel?.phoneNumber
                updateLiveDataRegistration(1, phoneNumberField)
                if (phoneNumberField != null) {
                    phoneNumberText = phoneNumberField.value
                }
            }
            // Mask 0x35 includes bit 1, so a checkbox change also rereads isInputValid. A null
            // view model or field unboxes to false. Bit 0x20000 records a valid input.
            if ((mDirtyFlags and 0x35L) != 0L) {
                val isInputValidField = viewModel?.isInputValid
                updateLiveDataRegistration(2, isInputValidField)
                inputValid = ViewDataBinding.safeUnbox(isInputValidField?.value)
                mDirtyFlags = mDirtyFlags or if (inputValid) 0x20000L else 0x10000L
            }
            if ((mDirtyFlags and 0x38L) != 0L) {
                val phonePrefixField = viewModel?.phoneInput
                updateLiveDataRegistration(3, phonePrefixField)
                if (phonePrefixField != null) {
                    prefix = phonePrefixField.value
                }
            }
        }
        // the checkbox state is only needed for the button when the input is valid
        if ((mDirtyFlags and 0x20000L) != 0L) {
            if (viewModel != null) {
                model = viewModel.isLoading
            }
            // Registers local id 0 on the same LiveData as the first block. When that block also
            // ran in this pass, the value read here is the same.
            updateLiveDataRegistration(0, model)
            if (model != null) {
                isLoadingModel = model.value
            }
            loading = ViewDataBinding.safeUnbox(isLoadingModel)
        }
        var phoneNumbers: List<String>? = null
        // Bit 0x800 is set only for MultiplePrefillNumber in the model block, so phoneNumbers
        // stays null for other models.
        if ((mDirtyFlags and 0x800L) != 0L) {
            val multiplePrefillNumber = phoneNumberModel as ConfirmPhoneNumberModel.MultiplePrefillNumber?
            if (multiplePrefillNumber != null) {
                phoneNumbers = multiplePrefillNumber.numbers
            }
        }
        var bodyText: String? = null
        // NoPrefillNumber or MultiplePrefillNumber gives the first body string. Any other model,
        // or no view model, gives the second.
        if ((mDirtyFlags and 0x30L) != 0L) {
            val almostReadyBody = prefillNumberModel || isSignEventModel
            mDirtyFlags = mDirtyFlags or if (almostReadyBody) 128L else 64L
            bodyText = subtitleText.resources.getString(
                if (almostReadyBody) R.string.ConfirmPhoneNumberFragment_account_almost_ready_body
                else R.string.ConfirmPhoneNumberFragment_account_almost_ready_body_2
            )
        }
        // The number list is kept only when the model block ran in this pass and the model has
        // multiple numbers, so the picker is always rebuilt from a fresh read.
        if ((mDirtyFlags and 0x30L) == 0L || !isSignEventModel) {
            phoneNumbers = null
        }
        // The button is enabled only when the input is valid and the isLoading value, which the
        // checkbox writes, is true.
        val nextButtonEnabled = (mDirtyFlags and 0x35L) != 0L && inputValid && loading
        if ((mDirtyFlags and 0x32L) != 0L) {
            TextViewBindingAdapter.setText(inputEditText, phoneNumberText)
        }
        // Listeners are attached only on a full rebind, and later passes keep them.
        if ((mDirtyFlags and 0x20L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(inputEditText, null, null, null, etandroidTextAttrChanged)
            nextButton.setOnClickListener(callback90)
            CompoundButtonBindingAdapter.setListeners(checkBox, null, isChecked)
        }
        if ((mDirtyFlags and 0x30L) != 0L) {
            // title is set whenever mask 0x30 is present, because the model block runs under the
            // same bits. getText keeps the resource's annotation spans. Each span keyed "accent"
            // gets an accent-colored foreground span over the same range, and other annotations
            // are left as they are.
            val spannedString: CharSequence = title!!
            val annotations = SpannedString(spannedString).getSpans(0, spannedString.length, Annotation::class.java)
            val spannableString = SpannableString(spannedString)
            for (annotation in annotations) {
                if (annotation.key == "accent") {
                    val accentColor: Int = titleText.context.getColor(R.color.accent)
                    spannableString.setSpan(
                        ForegroundColorSpan(accentColor),
                        spannableString.getSpanStart(annotation),
                        spannableString.getSpanEnd(annotation),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            titleText.text = spannableString
            TextViewBindingAdapter.setText(subtitleText, bodyText)
            optionGroup.visibility = phoneNumberPickerVisibility
            val phoneNumberFormat = PhoneNumberUtil.PhoneNumberFormat.E164
            // The picker is cleared before it is re-inflated, so repeated passes do not stack
            // duplicate rows.
            this.optionGroup.removeAllViews()
            val util = PhoneNumberUtil.getInstance()
            if (phoneNumbers != null) {
                val options = ArrayList<String>()
                for (number in phoneNumbers) {
                    var option: String? = number
                    try {
                        // A null region only parses numbers that start with "+". On failure the
                        // plus signs are removed and the device's region is tried. If that also
                        // fails, the raw text is shown. Readable numbers are shown in E.164 form:
                        // a "+" followed by digits with no spaces.
                        val phone = util.parse(number, null)
                        option = util.format(phone, phoneNumberFormat)
                    } catch (e: Exception) {
                        try {
                            val phoneWithoutPlus = number.replace("+", "")
                            val deviceCountry = TelephonyUtils(this.optionGroup.context).getRegionCode()
                            val phone = util.parse(phoneWithoutPlus, deviceCountry)
                            option = util.format(phone, phoneNumberFormat)
                        } catch (e: Exception) {
                            // keep the number as given
                        }
                    }
                    if (option != null) {
                        options.add(option)
                    }
                }

                for (option in options) {
                    // Each row is inflated straight into optionGroup and bound at once. A row is
                    // checked when its formatted text equals selectedPhoneNumber exactly.
                    val inflater = LayoutInflater.from(optionGroup.context)
                    val binding = ViewDataBinding.inflateInternal<ListItemConfirmPhoneNumberBinding>(
                        inflater,
                        R.layout.list_item_confirm_phone_number, optionGroup,
                        true, null
                    )
                    binding.setText(option)
                    binding.executePendingBindings()
                    if (option == phoneNumber) {
                        optionGroup.check(binding.root.id)
                    }
                }
            }
            // The root layout shares the picker's visibility, which is VISIBLE only for
            // MultiplePrefillNumber.
            rootLayout.visibility = phoneNumberPickerVisibility
        }

        if ((mDirtyFlags and 0x35L) != 0L) {
            nextButton.setEnabled(nextButtonEnabled)
        }
        if ((mDirtyFlags and 0x31L) != 0L) {
            // The checkbox mirrors isLoading under mask 0x31, the same bits that make the first
            // block reread that value.
            CompoundButtonBindingAdapter.setChecked(checkBox, loading)
        }
        if ((mDirtyFlags and 0x38L) != 0L) {
            // phoneInput, observed as local id 3, supplies the input layout's prefix text; a null
            // value clears the prefix.
            inputLayout.setPrefixText(prefix)
        }
    }

    /**
     * Maps view ids that have no binding expressions to their slots in the mapBindings array.
     */
    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.confirm_phone_body, 9)
            sViewsWithIds.put(R.id.confirm_phonenumber_or_select_title, 10)
            sViewsWithIds.put(R.id.login_privacy_btn, 11)
        }
    }

    /**
     * Id 39 sets the view model; any other id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            39 -> setViewModel(variable as PhoneVerificationViewModel?)
            else -> return false
        }
        return true
    }
}
