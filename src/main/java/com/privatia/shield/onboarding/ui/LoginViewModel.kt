package com.privatia.shield.onboarding.ui

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.result.ActionResult
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.privatia.shield.core.domain.model.UserState
import kotlinx.coroutines.CoroutineScope

/**
 * State of the login/sign-up screen (LoginFragment and its binding LoginOrSelectBindingImpl):
 * the phone field, the agreement box and the one-shot UI events the fragment observes.
 */
class LoginViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    val isSignIn: Boolean = savedStateHandle.get<Boolean>("isSignIn") ?: false

    val countryCode = MutableLiveData<String>()
    val phoneNumber = MutableLiveData<String>()
    val agreementChecked = MutableLiveData<Boolean>(false)

    /** The login button is enabled only for a non-empty number (and a checked agreement). */
    val phoneNumberValid: LiveData<Boolean> = phoneNumber.map { !it.isNullOrBlank() }

    val phoneNumberUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()

    val uiEvent = MutableLiveData<UiEvent?>()
    val errorMessage = MutableLiveData<ErrorMessage?>()
    val isLoading = MutableLiveData<Boolean>(false)

    val scope: CoroutineScope get() = viewModelScope

    enum class AuthProvider { GMAIL }

    sealed class ErrorMessage {
        class ResourceMessage(@StringRes val messageRes: Int) : ErrorMessage()
        class TextMessage(val message: String) : ErrorMessage()
    }

    sealed class UiEvent {
        object SignUp : UiEvent()
        object TermsOfService : UiEvent()
        object NavigateBack : UiEvent()
        class SubmitPhone(val phoneNumber: String) : UiEvent()
        class PhoneNumberValidated(val phoneNumber: PhoneNumber) : UiEvent()
        class PhoneSubmittedEvent(val phoneNumber: String) : UiEvent()
        class AuthResultEvent(val result: ActionResult) : UiEvent()
        object ShowPrivacyPolicy : UiEvent()
        object ShowTermsOfService : UiEvent()
        class SocialLogin(val idToken: String?, val accessToken: String?, val authProvider: AuthProvider) : UiEvent()
        class PrefillNumbers(val phoneNumbers: List<String>, val userIdToken: String?) : UiEvent()
        object ShowPrivacyList : UiEvent()
        class UserStateChecked(val userState: UserState) : UiEvent()
        class NavigateToOnboarding(val userState: UserState) : UiEvent()
        object Finished : UiEvent()
        object ResetEvent : UiEvent()
    }
}
