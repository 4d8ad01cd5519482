/*
 * Binds the phone login or sign-up screen to a LoginViewModel. Texts switch between sign-in and
 * sign-up wording, the phone field and agreement checkbox stay two-way synced with the view
 * model's LiveData, and the login button is enabled only when the number is valid and the box is
 * ticked. onFieldChange, setViewModel and invalidateAll each set a dirty bit. executeBindings
 * snapshots and clears those bits under the lock, re-registers LiveData observers and updates only
 * the affected views. Taps on the Gmail, submit and back buttons arrive through ClickListener ids
 * 1 to 3 in onItemClicked, which posts UI events or starts the Gmail sign-in coroutine.
 */
package app.databinding

import android.content.res.Resources
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melletix.k9.mail.oauth.v2.common.oauth.SignInGmailOAuthProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.privatia.shield.R
import com.privatia.shield.core.components.StmlButton
import com.privatia.shield.onboarding.ui.LoginViewModel
import com.privatia.shield.onboarding.ui.NavigateToSignInCoroutine
import com.privatia.shield.onboarding.ui.LoginViewModel.AuthProvider
import com.privatia.shield.onboarding.ui.LoginViewModel.UiEvent
import kotlinx.coroutines.launch
import com.google.i18n.phonenumbers.PhoneNumberUtil
import kotlin.NoWhenBranchMatchedException
import app.callback.ClickListener
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.databinding.adapters.CompoundButtonBindingAdapter

class LoginOrSelectBindingImpl : OnboardingFragmentBinding, ClickListener.ClickHandler
{
    // Inverse binding for the phone field: it writes the field's text into phoneNumber, which is
    // observed as slot 2 and so feeds back through onFieldChange. Nothing is written while the
    // view model or that LiveData is null.
    val phoneInverseBindingListener: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val text = TextViewBindingAdapter.getTextString(phoneInput)
            val viewModel = ViewModel
            if (viewModel != null) {
                val phoneNumber = viewModel.phoneNumber
                if (phoneNumber != null) {
                    phoneNumber.value = text
                }
            }
        }
    }

    // Does the same for the checkbox, writing its checked state into agreementChecked, which is
    // observed as slot 0.
    val checkedInverseBindingListener: InverseBindingListener = object : InverseBindingListener {
        override fun onChange() {
            val checked = agreementCheckBox.isChecked
            val viewModel = ViewModel
            if (viewModel != null) {
                val agreementChecked = viewModel.agreementChecked
                if (agreementChecked != null) {
                    agreementChecked.value = checked
                }
            }
        }
    }

    // Dirty bits are 0x1 agreementChecked, 0x2 countryCode, 0x4 phoneNumber, 0x8 phoneNumberValid,
    // 0x10 view model and 0x20 full rebind. At -1 everything counts as pending until invalidateAll
    // narrows it.
    var mDirtyFlags: Long = -1

    // the base binding's field, under the name this class reads it by
    @get:JvmName("viewModelField") @set:JvmName("viewModelField")
    private var ViewModel: LoginViewModel?
        get() = viewModel
        set(value) { viewModel = value }


    // mapBindings fills 11 slots. Index 10, the title, is located only through sViewsWithIds.
    constructor(@NonNull root: View, bindingComponent: DataBindingComponent?) : this(
        root,
        bindingComponent,
        ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds)
    )
    @Suppress("UNCHECKED_CAST")
    private constructor(
        root: View,
        bindingComponent: DataBindingComponent?,
        bindings: Array<Any?>
    ) : super(
        bindingComponent,
        root,
        bindings[3] as StmlButton,
        bindings[5] as TextInputEditText,
        bindings[9] as Button,
        bindings[8] as StmlButton,
        bindings[7] as TextView,
        bindings[6] as AppCompatCheckBox,
        bindings[2] as TextView,
        bindings[1] as TextView,
        bindings[4] as TextInputLayout
    ) {
        // the title view is mapped but never bound
        bindings[10] as TextView
        // The layout tags were only needed to locate these views during mapBindings, so they are
        // cleared once the views are held.
        this.gmailButton.setTag(null)
        this.phoneInput.setTag(null)
        this.backButton.setTag(null)
        this.loginButton.setTag(null)
        this.privacyText.setTag(null)
        this.agreementCheckBox.setTag(null)
        this.welcomeBody.setTag(null)
        this.welcomeTitle.setTag(null)
        (bindings[0] as LinearLayoutCompat).setTag(null)
        this.phoneInputLayout.setTag(null)
        setRootTag(root)
        // listeners
        mGmailSignInCallback = ClickListener(this, 1)
        mBackCallback = ClickListener(this, 3)
        mSubmitCallback = ClickListener(this, 2)
        // Leaves only the full-rebind bit set, so the first pass installs every listener and sets
        // every text.
        invalidateAll()
    }

    val mGmailSignInCallback: ClickListener
    val mBackCallback: ClickListener
    val mSubmitCallback: ClickListener

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else false
        }
    }

    public override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20L
        }
        requestRebind()
    }

    // localFieldId is the slot given to updateLiveDataRegistration: 0 agreement, 1 country, 2
    // phone, 3 validity. fieldId 0 means the LiveData value itself changed. Returning true marks
    // the binding dirty so a rebind follows.
    public override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                obj as MutableLiveData<*>?
                return onChangeViewModelChecked(fieldId)
            }
            1 -> {
                obj as MutableLiveData<*>?
                return onChangeViewModelCountry(fieldId)
            }
            2 -> {
                obj as MutableLiveData<*>?
                return onChangeViewModelPhone(fieldId)
            }
            3 -> {
                obj as LiveData<*>?
                when (fieldId) {
                    0 -> {
                        synchronized(this) {
                            mDirtyFlags = mDirtyFlags or 0x8L
                        }
                        return true
                    }
                }
                return false
            }
        }
        return false
    }

    fun onChangeViewModelChecked(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }

    fun onChangeViewModelCountry(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L
                }
                return true
            }
        }
        return false
    }

    fun onChangeViewModelPhone(fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4L
                }
                return true
            }
        }
        return false
    }

    // Every mask in executeBindings includes bit 0x10, so a new view model recomputes all
    // LiveData-derived values and moves every observer.
    override fun setViewModel(ViewModel: LoginViewModel?) {
        this.ViewModel = ViewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x10L
        }
        notifyPropertyChanged(39)
        super.requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags = 0L
        // The bits are taken and cleared under the lock, so a change that arrives during binding
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        val viewModel = ViewModel
        var viewModelAgreementChecked: MutableLiveData<Boolean>?
        val viewModelAgreementCheckedValue: Boolean?
        val viewModelCountryCodeValue: String?
        val welcomeBodyText: String?
        val welcomeTitleText: String?
        val privacyAgreementText: String?
        val gmailButtonText: String?
        val loginButtonText: String?
        val viewModelPhoneNumberValue: String?
        var agreementChecked: Boolean
        val phoneNumberValid: Boolean
        // 0x3f covers every input bit. When none is set, every value falls back to null or false.
        if (dirtyFlags and 0x3fL != 0L) {
            if (dirtyFlags and 0x31L != 0L) {
                // Registering on each pass moves the slot-0 observer to the current view model's
                // LiveData when the view model is swapped.
                viewModelAgreementChecked = viewModel?.agreementChecked
                updateLiveDataRegistration(0, viewModelAgreementChecked)
                viewModelAgreementCheckedValue = viewModelAgreementChecked?.value
                agreementChecked = ViewDataBinding.safeUnbox(viewModelAgreementCheckedValue)
            } else {
                agreementChecked = false
                viewModelAgreementChecked = null
                viewModelAgreementCheckedValue = null
            }
            if (dirtyFlags and 0x32L != 0L) {
                val viewModelCountryCode = viewModel?.countryCode
                updateLiveDataRegistration(1, viewModelCountryCode)
                viewModelCountryCodeValue = viewModelCountryCode?.value
            } else {
                viewModelCountryCodeValue = null
            }
            val signInFlags = dirtyFlags and 0x30L
            if (signInFlags != 0L) {
                // isSignIn is read directly rather than observed, so the texts refresh only with
                // the view model or a full rebind. With no view model it is false, and the sign-up
                // strings are shown.
                val isSignIn = viewModel?.isSignIn ?: false
                if (signInFlags != 0L) {
                    dirtyFlags = dirtyFlags or (if (isSignIn) 43648L else 21824L)
                }
                welcomeBodyText = welcomeBody.resources
                    .getString(if (isSignIn) R.string.LoginFragment_welcome_body_sign_in
                    else R.string.LoginFragment_welcome_body_sign_up)
                welcomeTitleText = if (isSignIn) welcomeTitle.resources.getString(R.string.LoginFragment_welcome_title_sign_in)
                else welcomeTitle.resources.getString(R.string.LoginFragment_welcome_title_sign_up)
                privacyAgreementText = if (isSignIn) privacyText.resources
                    .getString(R.string.LoginFragment_privacy_and_agreements_sign_in)
                else privacyText.resources
                    .getString(R.string.LoginFragment_privacy_and_agreements_sign_up)
                gmailButtonText = gmailButton.resources
                    .getString(if (isSignIn) R.string.Login_gmail_sign_in
                    else R.string.Login_gmail_sign_up)
                val resources: Resources
                val loginTextId: Int
                if (isSignIn) {
                    resources = loginButton.resources
                    loginTextId = R.string.LoginFragment_login_sign_in
                } else {
                    resources = loginButton.resources
                    loginTextId = R.string.LoginFragment_login_sign_up
                }
                loginButtonText = resources.getString(loginTextId)
            } else {
                welcomeTitleText = null
                privacyAgreementText = null
                gmailButtonText = null
                loginButtonText = null
                welcomeBodyText = null
            }
            if (dirtyFlags and 0x34L != 0L) {
                val viewModelPhoneNumber = viewModel?.phoneNumber
                updateLiveDataRegistration(2, viewModelPhoneNumber)
                viewModelPhoneNumberValue = viewModelPhoneNumber?.value
            } else {
                viewModelPhoneNumberValue = null
            }
            // 0x39 combines validity, agreement, view model and full rebind, because the button's
            // enabled state depends on both the validity and the checkbox.
            val validFlags = dirtyFlags and 0x39L
            if (validFlags != 0L) {
                val viewModelPhoneNumberValid = viewModel?.phoneNumberValid
                updateLiveDataRegistration(3, viewModelPhoneNumberValid)
                phoneNumberValid = ViewDataBinding.safeUnbox(viewModelPhoneNumberValid?.value)
                if (validFlags != 0L) {
                    if (phoneNumberValid) {
                        // 0x20000 marks the valid case, which the block below tests before reading
                        // the agreement box.
                        dirtyFlags = dirtyFlags or 0x20000L
                    } else {
                        dirtyFlags = dirtyFlags or 0x10000L
                    }
                }
            } else {
                phoneNumberValid = false
            }
        } else {
            phoneNumberValid = false
            viewModelAgreementChecked = null
            welcomeTitleText = null
            viewModelCountryCodeValue = null
            privacyAgreementText = null
            gmailButtonText = null
            viewModelPhoneNumberValue = null
            loginButtonText = null
            welcomeBodyText = null
            viewModelAgreementCheckedValue = null
            agreementChecked = false
        }
        var loginEnabled: Boolean
        // the agreement box is only read once the phone number is valid
        if (dirtyFlags and 0x20000L != 0L) {
            if (viewModel != null) {
                // Reading agreementChecked here keeps its slot-0 observer registered even when
                // only the validity bit changed and the earlier agreement block was skipped.
                viewModelAgreementChecked = viewModel.agreementChecked
            }
            loginEnabled = false
            updateLiveDataRegistration(0, viewModelAgreementChecked)
            agreementChecked = ViewDataBinding.safeUnbox(
                if (viewModelAgreementChecked != null) viewModelAgreementChecked.value
                else viewModelAgreementCheckedValue
            )
        } else {
            loginEnabled = false
        }
        val loginEnabledFlags = dirtyFlags and 0x39L
        // Example: a valid number with the box ticked enables the button. An invalid number leaves
        // loginEnabled false whatever the box says.
        if (loginEnabledFlags != 0L && phoneNumberValid) {
            loginEnabled = agreementChecked
        }
        // The inverse listeners read the view model when they fire, so they are installed only on
        // a full rebind and need no reinstall when the view model changes.
        if (dirtyFlags and 0x20L != 0L) {
            this.gmailButton.setOnClickListener(mGmailSignInCallback)
            TextViewBindingAdapter.setTextWatcher(this.phoneInput, null, null, null, phoneInverseBindingListener)
            this.backButton.setOnClickListener(mBackCallback)
            this.loginButton.setOnClickListener(mSubmitCallback)
            CompoundButtonBindingAdapter.setListeners(this.agreementCheckBox, null, checkedInverseBindingListener)
        }
        if (dirtyFlags and 0x30L != 0L) {
            TextViewBindingAdapter.setText(gmailButton, gmailButtonText)
            TextViewBindingAdapter.setText(loginButton, loginButtonText)
            TextViewBindingAdapter.setText(privacyText, privacyAgreementText)
            TextViewBindingAdapter.setText(welcomeBody, welcomeBodyText)
            TextViewBindingAdapter.setText(welcomeTitle, welcomeTitleText)
        }
        if (dirtyFlags and 0x34L != 0L) {
            TextViewBindingAdapter.setText(phoneInput, viewModelPhoneNumberValue)
        }
        if (loginEnabledFlags != 0L) {
            this.loginButton.isEnabled = loginEnabled
        }
        if (dirtyFlags and 0x31L != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.agreementCheckBox, agreementChecked)
        }
        if (dirtyFlags and 0x32L != 0L) {
            // The country code is shown as a fixed prefix inside the phone field, so the field's
            // text holds only the local part.
            this.phoneInputLayout.prefixText = viewModelCountryCodeValue
        }
    }


    override fun onItemClicked(listenerItemId: Int) {
        val ItemViewModel = ViewModel
        when (listenerItemId) {
            1 -> {
                // gmail sign-in
                if (ItemViewModel != null) {
                    // Takes the first AuthProvider constant. If it is GMAIL, a Gmail OAuth
                    // provider is wrapped in NavigateToSignInCoroutine and run in the view model's
                    // scope; any other first constant throws.
                    when (AuthProvider.values()[0]) {
                        AuthProvider.GMAIL -> {
                            val googleSignInProvider = SignInGmailOAuthProvider()
                            val signIn = NavigateToSignInCoroutine(ItemViewModel, googleSignInProvider)
                            ItemViewModel.scope.launch { signIn.run() }
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
            2 -> {
                // submit the phone number in E.164 form
                if (ItemViewModel != null) {
                    // Joins the trimmed country code with the local number. For example, " +1 "
                    // and "0555" give "+1555".
                    val builder = StringBuilder()
                    val countryCode = ItemViewModel.countryCode.value
                    val prefixed = builder.append(countryCode?.trim())
                    val phoneNumber = ItemViewModel.phoneNumber.value
                    // strip leading zeros of the local number
                    val fullNumber = prefixed.append(
                        if (phoneNumber != null) Regex("^0+(?!$)").replaceFirst(phoneNumber, "") else null
                    ).toString()
                    val phoneNumberUtil = ItemViewModel.phoneNumberUtil
                    // No default region is given, so the country-code prefix is what tells the
                    // parser which country the number belongs to. The result is formatted as E.164
                    // and posted as SubmitPhone.
                    val parsed = phoneNumberUtil.parse(fullNumber, "")
                    val uiEvent = ItemViewModel.uiEvent
                    val formatted = phoneNumberUtil.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164)
                    uiEvent.value = UiEvent.SubmitPhone(formatted)
                }
            }
            3 -> {
                // back navigation
                if (ItemViewModel != null) {
                    // Only posts the event; no navigation happens in this binding.
                    ItemViewModel.uiEvent.value = UiEvent.NavigateBack
                }
            }
        }
    }

    companion object
    {
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.fragment_login_or_select_title, 10)
        }
    }

    // Only id 39, the view model, belongs to this layout, matching the id sent by
    // notifyPropertyChanged. Any other id returns false.
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            39 -> setViewModel(variable as LoginViewModel?)
            else -> return false
        }
        return true
    }
}
