/*
 * Drives one-time-code sign-in and publishes its progress through LiveData: code-check state,
 * error message and resend timer state. Every call runs on one main-thread coroutine scope with a
 * supervisor job. A shared exception handler turns server errors into ServerFailure and messages,
 * and turns other errors into a generic app error. phoneNumber must be set before checkCode, or
 * verification stops while still in Loading. The scope is cancelled in onCleared, which stops any
 * pending work.
 */
package app.onboarding

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.auth.AccountSetupUseCase
import app.auth.IdTokenClaims
import app.auth.OAuthProviderValidator
import app.auth.ProfileUseCase
import app.auth.SessionUseCase
import app.auth.SignInUseCase
import app.auth.TokenRefreshUseCase
import app.domain.LoginRepositoryHolderB
import app.domain.LoginRepositoryHolderC
import app.domain.PreferencesHolder
import app.domain.SetSignupPromotionScheduled
import app.domain.ResetUser
import apierror.ServerErrorException
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.core.domain.model.ErrorCode
import com.privatia.shield.core.domain.model.OtpExpirationInfo
import com.privatia.shield.core.domain.model.ServerBasedError
import com.privatia.shield.core.domain.model.SignInState
import com.privatia.shield.core.domain.model.UserCredentials
import com.privatia.shield.core.domain.model.UserState
import com.privatia.shield.onboarding.domain.model.EmailChangeModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.cancel
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import kotlinx.coroutines.Job

class OnboardingViewModel(
    context: Context,
    val loginUseCase: LoginRepositoryHolderB,
    val sendOtpUseCase: AccountSetupUseCase,
    private val checkCode: SignInUseCase,
    val checkUserUseCase: ProfileUseCase,
    private val checkIsNewUser: SessionUseCase,
    val dispatchers: DispatchersProvider,
    val logoutUseCase: ResetUser,
    val checkSessionExpiredUseCase: TokenRefreshUseCase,
    private val getEmailFromIdToken: IdTokenClaims,
    private val getOAuthProviderFromIdToken: OAuthProviderValidator,
    val checkOnboarding: LoginRepositoryHolderC,
    val checkSignupPromotionScheduled: PreferencesHolder,
    val setSignupPromotionScheduled: SetSignupPromotionScheduled
) : AndroidViewModel(context as Application) {

    /**
     * Moves from Verifying to Loading, then to Existing, NewUser or InvalidCode; the exception
     * handler may replace it with ServerFailure.
     */
    val checkCodeResult = MutableLiveData<CodeCheckState>(CodeCheckState.Verifying)
    val errorMessage = MutableLiveData<ErrorState>(ErrorState.NoError)
    /**
     * Put back to Idle after a successful sign-in, or when the server answers
     * TRY_TO_REQUEST_OTP_VIA_EMAIL.
     */
    val timerState = MutableLiveData<OtpSendState>(OtpSendState.Idle)

    val phoneNumber = MutableLiveData<PhoneNumber?>()
    /**
     * A null number maps to null; country code 44 with national number 2079460000 becomes
     * "+442079460000".
     */
    val phoneNumberE164: LiveData<String?> = phoneNumber.map { phone: PhoneNumber? ->
        if (phone == null) null else PhoneNumberUtil.getInstance().format(phone, PhoneNumberUtil.PhoneNumberFormat.E164)
    }
    /**
     * Only sent with the sign-in credentials, not with the new-user check.
     */
    var deviceToken: String? = null

    var timerJob: Job? = null

    sealed class ErrorState {
        object NoError : ErrorState()
        class Message(val error: String) : ErrorState()
    }

    sealed class OtpSendState {
        object Idle : OtpSendState()
        object Reset : OtpSendState()
        class Countdown(val timer: String) : OtpSendState()
    }

    sealed class CodeCheckState {
        /**
         * A class rather than an object, so each setValue publishes a fresh instance.
         */
        class Loading : CodeCheckState()

        object Existing : CodeCheckState()

        object NewUser : CodeCheckState()

        object Verifying : CodeCheckState()

        class InvalidCode(val code: String) : CodeCheckState()

        class Expired(expirationInfo: OtpExpirationInfo) : CodeCheckState()

        class ServerFailure(val otpError: ServerBasedError) : CodeCheckState()

        class EmailChange(val userState: UserState, val emailChange: EmailChangeModel?) :
            CodeCheckState()

        object Cancelled : CodeCheckState()

        object Unknown : CodeCheckState()
    }

    /**
     * For any ServerErrorException, ServerFailure is posted. Other exceptions are logged and shown
     * as the generic string, and checkCodeResult keeps its last value, often Loading.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, e ->
        if (e is ServerErrorException) {
            when (e.error.errorCode) {
                // This code stops the countdown without showing a message.
                ErrorCode.TRY_TO_REQUEST_OTP_VIA_EMAIL -> {
                    timerJob?.cancel()
                    timerState.postValue(OtpSendState.Idle)
                }
                else -> {
                    errorMessage.postValue(ErrorState.Message(e.error.errorMessage))
                }
            }
            checkCodeResult.postValue(CodeCheckState.ServerFailure(e.error))
        } else {
            e.printStackTrace()
            xs.AppLogger.e(e)
            errorMessage.postValue(
                ErrorState.Message(
                    getApplication<StmlApp>().getString(R.string.common_app_error)
                )
            )
        }
    }

    /**
     * The Main dispatcher makes the setValue calls legal. SupervisorJob keeps one failed launch
     * from cancelling its siblings.
     */
    internal val scope = CoroutineScope(
        Dispatchers.Main +
                SupervisorJob() +
                exceptionHandler
    )

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }

    /**
     * When isAlreadyInPhonebook is true and useExistingCheck is false, a new-user check runs
     * before sign-in.
     */
    fun checkCode(
        code: String,
        isAlreadyInPhonebook: Boolean,
        useExistingCheck: Boolean
    ) {
        scope.launch {
            // Once the user state is known, only the follow-up check runs again
            if (checkCodeResult.value !is CodeCheckState.Existing &&
                checkCodeResult.value !is CodeCheckState.NewUser
            ) {
                checkCodeResult.setValue(CodeCheckState.Loading())
                // return@launch leaves the whole outer coroutine, so checkUserState below is
                // skipped as well and the state stays Loading.
                val phone = phoneNumber.value ?: return@launch

                // Example: with true and false here, a NonExistentUser answer gives
                // InvalidCode(code) and no sign-in is attempted.
                if (isAlreadyInPhonebook && !useExistingCheck) {
                    val userState =
                        checkIsNewUser.run {
                            loginRepository.isNewUser(
                                UserCredentials(
                                    phone,
                                    code
                                )
                            )
                        }
                    if (userState == SignInState.NonExistentUser) {
                        checkCodeResult.postValue(CodeCheckState.InvalidCode(code))
                        return@launch
                    }
                }

                // Any failure here goes to the exception handler, and none of the resets below
                // run.
                val result = checkCode.run {
                    loginRepository.signIn(
                        UserCredentials(
                            phone,
                            code,
                            deviceToken
                        )
                    )
                }
                xs.AppLogger.d("Check login result: $result")
                // A successful sign-in ends the countdown and clears any earlier error before the
                // result is published.
                timerJob?.cancel()
                timerState.setValue(OtpSendState.Idle)
                errorMessage.setValue(ErrorState.NoError)
                // ExistentUser maps to Existing and NonExistentUser to NewUser; in both cases the
                // guard above skips verification on later calls.
                checkCodeResult.setValue(
                    when (result) {
                        is SignInState.ExistentUser -> CodeCheckState.Existing
                        is SignInState.NonExistentUser -> CodeCheckState.NewUser
                    }
                )
            }
            // Runs on every call that gets this far, including ones skipped by the guard, as its
            // own child coroutine whose failures reach the shared handler.
            scope.launch {
                checkUserState()
            }
        }
    }

    fun submitPhoneNumber(phoneNumber: PhoneNumber, userIdToken: String?, isSignIn: Boolean) {
        // Always a first send, never a resend.
        scope.launch {
            requestOtp(phoneNumber, userIdToken, isSignIn, isResend = false)
        }
    }

    fun resetUser() {
        // Errors from resetting go to the shared exception handler.
        scope.launch { resetUserSuspend() }
    }
}
