package com.privatia.shield.onboarding.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.contacts.AppLinksProvider
import app.mail.helpers.TelephonyUtils
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.privatia.shield.onboarding.domain.model.ConfirmPhoneNumberModel

/**
 * The phone confirmation after a social sign-in (ConfirmPhoneFragment and its binding ConfirmPhoneNumberBinding),
 * written from them: a number picked from the account's numbers or typed after the country code, the
 * agreement box, and the verification [result] that the screen acts on.
 */
class PhoneVerificationViewModel(savedStateHandle: SavedStateHandle, links: AppLinksProvider, telephony: TelephonyUtils) : ViewModel() {
    val confirmModel: ConfirmPhoneNumberModel = checkNotNull(savedStateHandle["state"])
    val isSignIn: Boolean = savedStateHandle["isSignIn"] ?: false
    val util: PhoneNumberUtil = PhoneNumberUtil.getInstance()

    /** The number picked in the list (its radio button's text); the radio listener names it userIdToken. */
    val selectedPhoneNumber = MutableLiveData((confirmModel as? ConfirmPhoneNumberModel.SinglePrefillNumber)?.number)
    val userIdToken: MutableLiveData<String?> get() = selectedPhoneNumber

    /** The typed number and, before it, the calling code of the SIM's (else the device's) country. */
    val phoneNumber = MutableLiveData<String>()
    val phoneInput = MutableLiveData("+" + util.getCountryCodeForRegion(telephony.getCountryIso()))

    /** The agreement box (the binding's two-way checkbox value). */
    val isLoading = MutableLiveData(false)

    /** A picked or a typed number lets the user go on. */
    val isInputValid: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        fun update() { value = selectedPhoneNumber.value != null || !phoneNumber.value.isNullOrBlank() }
        addSource(selectedPhoneNumber) { update() }
        addSource(phoneNumber) { update() }
    }

    val result = MutableLiveData<VerificationState?>()
    val privacyLinks = PrivacyLinks(links)

    class PrivacyLinks(private val links: AppLinksProvider) {
        class Links(val privacyUrl: String)
        fun current() = Links(links.buildAppLinks().privacyPolicy)
    }

    sealed class VerificationState {
        /** The terms link. */
        object Idle : VerificationState()
        /** The privacy policy link. */
        object Loading : VerificationState()
        class Success(val phoneNumber: PhoneNumber, val userIdToken: String, val isNewUser: Boolean) : VerificationState()
    }
}
