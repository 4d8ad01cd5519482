package com.privatia.shield.onboarding.ui

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.auth.WorkScheduler
import app.contacts.AppLinksProvider
import app.mail.helpers.DefaultDispatchers
import app.result.ActionResult
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.privatia.shield.core.domain.model.UserState
import kotlinx.coroutines.CoroutineScope
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService

/** The social sign-in's view model, as NavigateToSignInCoroutine names it. */
typealias LoginFragmentViewModel = LoginViewModel

/**
 * State of the login/sign-up screen (LoginFragment and its binding LoginOrSelectBindingImpl), written
 * from them: the phone field, the agreement box, the binding's and link spans' events ([uiEvent]),
 * which it turns into the screen's [navigationEvent]s.
 */
class LoginViewModel(
    savedStateHandle: SavedStateHandle,
    private val onboardingCompleted: WorkScheduler,
    links: AppLinksProvider,
    val dispatchers: DefaultDispatchers,
    telephony: app.mail.helpers.TelephonyUtils,
) : ViewModel() {

    val isSignIn: Boolean = savedStateHandle.get<Boolean>("isSignIn") ?: false

    val phoneNumber = MutableLiveData<String>()
    val phoneInput: MutableLiveData<String> get() = phoneNumber
    val agreementChecked = MutableLiveData<Boolean>(false)

    /** The login button is enabled only for a non-empty number (and a checked agreement). */
    val phoneNumberValid: LiveData<Boolean> = phoneNumber.map { !it.isNullOrBlank() }

    val phoneNumberUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()
    val phoneUtil: PhoneNumberUtil get() = phoneNumberUtil

    /** The calling code of the SIM's (else the network's, the device's) country, shown before the number. */
    val countryCode = MutableLiveData("+" + phoneNumberUtil.getCountryCodeForRegion(telephony.getCountryIso()))
    val privacyLinks = PrivacyLinks(links)

    /** What the screen does next; the fragment clears each event as it handles it. */
    val navigationEvent = MutableLiveData<UiEvent?>()
    @JvmField val uiEvents: MutableLiveData<UiEvent?> = navigationEvent

    /** The social sign-in's token exchange failures (AuthResultCallback posts them). */
    @JvmField val errorEvents = MutableLiveData<ErrorEvent>()
    @JvmField val validator = app.auth.OAuthProviderValidator

    /** What the binding and the link spans post: a submitted number asks for its confirmation. */
    val uiEvent = object : MutableLiveData<UiEvent?>() {
        override fun setValue(value: UiEvent?) {
            super.setValue(value)
            navigationEvent.value = when (value) {
                is UiEvent.SubmitPhone -> UiEvent.PhoneSubmittedEvent(value.phoneNumber)
                UiEvent.TermsOfService -> UiEvent.ShowTermsOfService
                else -> value
            }
        }
    }
    val errorMessage = MutableLiveData<ErrorMessage?>()
    val isLoading = MutableLiveData<Boolean>(false)

    val scope: CoroutineScope get() = viewModelScope

    /** The sign-in service's answer: its code is traded for tokens, which sign the user in. */
    fun onAuthResponse(response: AuthorizationResponse) {
        isLoading.value = true
        com.melletix.k9.DI.get<AuthorizationService>().performTokenRequest(response.createTokenExchangeRequest()) { tokens, error ->
            isLoading.postValue(false)
            if (tokens == null) errorMessage.postValue(ErrorMessage.TextMessage(error?.errorDescription ?: error?.error ?: ""))
            else navigationEvent.postValue(UiEvent.SocialLogin(tokens.idToken, tokens.accessToken, AuthProvider.GMAIL))
        }
    }

    /** A user signed in with a social account still confirms a phone number, as the server knows users by it. */
    fun onSocialUserLoggedIn(idToken: String?, accessToken: String?, authProvider: AuthProvider) {
        navigationEvent.value = UiEvent.PrefillNumbers(emptyList(), idToken ?: accessToken ?: return)
    }

    fun onOnboardingCompleted() = onboardingCompleted.scheduleWork()

    enum class AuthProvider { GMAIL }

    class PrivacyLinks(private val links: AppLinksProvider) {
        class Links(val privacyPolicyUrl: String)
        fun getLinks() = Links(links.buildAppLinks().privacyPolicy)
    }

    sealed class ErrorEvent {
        class WithMessage(val message: String) : ErrorEvent()
        class Generic : ErrorEvent()
    }

    sealed class ErrorMessage {
        class ResourceMessage(@StringRes val messageRes: Int) : ErrorMessage()
        class TextMessage(val message: String) : ErrorMessage()
    }

    /** Not sealed: the screen handles the navigation events, the view model the binding's. */
    abstract class UiEvent {
        object SignUp : UiEvent()
        object TermsOfService : UiEvent()
        object NavigateBack : UiEvent()
        class SubmitPhone(val phoneNumber: String) : UiEvent()
        class PhoneNumberValidated(val phoneNumber: PhoneNumber) : UiEvent()
        class PhoneSubmittedEvent(val phoneNumber: String) : UiEvent()
        open class AuthResultEvent(val result: ActionResult) : UiEvent()
        class SignInResult(result: ActionResult) : AuthResultEvent(result)
        object ShowPrivacyPolicy : UiEvent()
        object ShowTermsOfService : UiEvent()
        class SocialLogin(val idToken: String?, val accessToken: String?, val authProvider: AuthProvider) : UiEvent()
        class PrefillNumbers(val phoneNumbers: List<String>, val userIdToken: String) : UiEvent()
        object ShowPrivacyList : UiEvent()
        class UserStateChecked(val userState: UserState) : UiEvent()
        class NavigateToOnboarding(val userState: UserState) : UiEvent()
        object Finished : UiEvent()
        object ResetEvent : UiEvent()
        class Authorized(val accessToken: String, val idToken: String) : UiEvent()
    }
}
