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

    val phoneNumberUtil: PhoneNumberUtil = PhoneNumberUtil.getInstance()
    val phoneUtil: PhoneNumberUtil get() = phoneNumberUtil

    /** The calling code of the SIM's (else the network's, the device's) country, shown before the number. */
    val countryCode = MutableLiveData("+" + phoneNumberUtil.getCountryCodeForRegion(telephony.getCountryIso()))

    /**
     * The login button is enabled only for a valid number (and a checked agreement): the number as the button submits
     * it, the country code joined to the local number without its leading zeros.
     */
    val phoneNumberValid: LiveData<Boolean> = phoneNumber.map { number ->
        runCatching { phoneNumberUtil.isValidNumber(phoneNumberUtil.parse(countryCode.value + number.trimStart('0'), "")) }.getOrDefault(false)
    }

    val privacyLinks = PrivacyLinks(links)

    /** What the screen does next; the fragment clears each event as it handles it. */
    val navigationEvent = MutableLiveData<UiEvent?>()
    @JvmField val uiEvents: MutableLiveData<UiEvent?> = navigationEvent

    /** The social sign-in's token exchange failures (AuthResultCallback posts them). */
    @JvmField val errorEvents = object : MutableLiveData<ErrorEvent>() {
        override fun postValue(value: ErrorEvent?) {
            isLoading.postValue(false)
            errorMessage.postValue(if (value is ErrorEvent.WithMessage) ErrorMessage.TextMessage(value.message)
                else ErrorMessage.ResourceMessage(com.privatia.shield.R.string.common_app_error))
        }
    }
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
        scope.continueWithSignIn(response, this)
    }

    /** AuthResultCallback's Authorized: the server signs in the social account, else the user confirms a phone number. */
    fun onSocialUserLoggedIn(idToken: String?, accessToken: String?, authProvider: AuthProvider) {
        continueWithSocialMedia(idToken ?: return, app.auth.AuthProvider.Google, accessToken ?: return)
    }

    fun onOnboardingCompleted() = onboardingCompleted.scheduleWork()

    // What continueWithSocialMedia (SocialMediaCoroutine) reads: the server's social sign-in, the stored
    // user state, the Gmail account's phone numbers, and where it posts its events and loading state.
    val authStateUseCase get() = app.auth.AuthStateUseCase(onboardingCompleted.loginRepository)
    val profileUseCase get() = app.auth.ProfileUseCase(onboardingCompleted.loginRepository)
    val gmailAuthController get() = app.auth.GmailAuthController(com.melletix.k9.DI.get())
    val events: MutableLiveData<UiEvent?> get() = navigationEvent
    val loading: MutableLiveData<Boolean> get() = isLoading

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
        open class SocialLogin(val idToken: String?, val accessToken: String?, val authProvider: AuthProvider) : UiEvent()
        open class PrefillNumbers(val phoneNumbers: List<String>, val userIdToken: String) : UiEvent()
        object ShowPrivacyList : UiEvent()
        open class UserStateChecked(val userState: UserState) : UiEvent()
        class NavigateToOnboarding(val userState: UserState) : UiEvent()
        object Finished : UiEvent()
        object ResetEvent : UiEvent()
        class ShowUserState(val email: String, userState: UserState) : UserStateChecked(userState)
        class ShowPhones(val email: String, val provider: app.auth.AuthProvider, val phones: List<String>) : PrefillNumbers(phones, email)
        class Authorized(accessToken: String, idToken: String) : SocialLogin(idToken, accessToken, AuthProvider.GMAIL)
    }
}

/** The server's sign-in with a social account's token (SocialMediaCoroutine's call). */
suspend fun app.auth.AuthStateUseCase.authenticate(token: String, provider: String) = loginRepository.signInWithSocialMedia(token, provider)

/** The phone numbers that the Gmail account's sign-in service names for its token. */
fun app.auth.GmailAuthController.getPhoneNumbers(accessToken: String): List<String> = gmailAuthorizationServer.getPhoneNumbers(accessToken)
