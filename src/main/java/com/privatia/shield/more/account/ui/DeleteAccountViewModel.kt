/*
 * Holds the delete-account screen's LiveData state and runs its coroutines on a main-thread scope.
 * Construction launches requestOtpCoroutine and wires isConfirmEnabled to otpCode and otpState.
 * checkCode sends a five-character code through the user repository. Uncaught failures reach one
 * of two exception handlers, and both pass them to handleError, which picks an inline error, an
 * error dialog or an OTP error state. timerJob is cancelled here after a successful check and by
 * CountdownTick once the retry time passes, and onCleared cancels the whole scope.
 */
package com.privatia.shield.more.account.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.blocked.usecases.GetUserContactInfo
import app.domain.ResetUser
import app.user.UserRepositoryHolder
import app.user.UserRepositoryWrapper
import apierror.ServerErrorException
import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.core.domain.model.ErrorCode
import com.privatia.shield.core.domain.model.OtpExpirationInfo
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import logging.AppLogger
import repository.checkCode
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class DeleteAccountViewModel(
    context: Context,
    private val checkDeleteAccountCode: UserRepositoryHolder,
    internal val requestDeleteAccountCode: UserRepositoryWrapper,
    internal val dispatchersProvider: DispatchersProvider,
    private val getUserInfo: GetUserContactInfo,
    internal val resetUser: ResetUser
) : AndroidViewModel(context as Application) {

    /**
     * Starts empty, so confirmation stays disabled until five characters are entered.
     */
    @JvmField val otpCode = MutableLiveData("")
    /**
     * The initial state carries the contact number read from getUserInfo at construction.
     */
    val otpState = MutableLiveData<OtpState>(OtpState.OtpNumberState(getUserInfo.buildContactInfo().number))
    @JvmField val requestState = MutableLiveData<RequestState>(RequestState.RequestLoadingState)
    val timerState = MutableLiveData<ResendTimerState>(ResendTimerState.TimerIdleState)
    /**
     * Has no value until a source emits, and as a MediatorLiveData it only follows its sources
     * while it has an active observer.
     */
    @JvmField val isConfirmEnabled = MediatorLiveData<Boolean>()

    @JvmField val eventState = MutableLiveData<NavigationEvent>()

    /**
     * SupervisorJob keeps one failed child from cancelling the others; children launched without
     * their own handler report failures through ExceptionLoggingHandler as inline errors.
     */
    internal val scope = CoroutineScope(Dispatchers.Main + SupervisorJob() + ExceptionLoggingHandler())

    /**
     * Passed to launch in checkCode, where it replaces the scope's handler for that coroutine, so
     * check failures become the dialog state.
     */
    private val strictExceptionHandler = ExceptionLoggingRethrowHandler()

    init {
        handlerCoroutine()

        // Both sources apply the same rule: for example "12345" with OtpIdleState enables confirm,
        // while "1234", or any code during OtpSendingState, disables it.
        isConfirmEnabled.addSource(otpCode) {
            AppLogger.logger.debug("Debug cycle. Otp code changed: $it")
            isConfirmEnabled.value = it.length == 5 && otpState.value is OtpState.OtpIdleState
        }
        isConfirmEnabled.addSource(otpState) {
            AppLogger.logger.debug("Debug cycle. Otp state changed: $it")
            isConfirmEnabled.value = otpCode.value?.length == 5 && it is OtpState.OtpIdleState
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the OTP request and any check still running on the scope.
        scope.cancel()
    }

    private fun handleError(exception: Throwable, showError: Boolean) {
        AppLogger.logger.error("Debug cycle. Exception $exception", exception)
        val requestErrorState: RequestState = if (exception is ServerErrorException) {
            val serverError = exception.error

            // This error code only moves otpState to an error carrying the server message and
            // contact number, then returns early and leaves requestState unchanged.
            if (serverError.errorCode == ErrorCode.TRY_TO_REQUEST_OTP_VIA_EMAIL) {
                otpState.value = OtpState.OtpErrorState(serverError.errorMessage, getUserInfo.buildContactInfo().number)
                return
            }

            // An empty server message falls back to the generic error text, a missing one to ""
            val errorMessage: String? = serverError.errorMessage?.ifEmpty {
                getApplication<StmlApp>().getString(R.string.common_app_error)
            }

            if (showError) {
                RequestState.RequestErrorDialogState(errorMessage ?: "")
            } else {
                RequestState.RequestErrorState(errorMessage ?: "")
            }
        } else {
            val errorMessage = getApplication<StmlApp>().getString(R.string.common_app_error)
            if (showError) {
                RequestState.RequestErrorDialogState(errorMessage)
            } else {
                RequestState.RequestErrorState(errorMessage)
            }
        }
        // Posted rather than set, so observers receive it on a later main-thread pass.
        requestState.postValue(requestErrorState)
    }

    fun checkCode() {
        AppLogger.logger.debug("Debug cycle. Check code")
        val code = otpCode.value
        // A null or wrong-length code is ignored silently.
        if (code?.length != 5) return
        scope.launch(strictExceptionHandler) {
            requestState.value = RequestState.RequestLoadingState
            otpState.value = OtpState.OtpSendingState()

            delay(2000)

            try {
                checkDeleteAccountCode.userRepository.checkCode(code)
            } catch (e: Exception) {
                otpState.value = OtpState.OtpIdleState
                throw e;
            }

            AppLogger.logger.info("Check remove account result: $Unit")

            // On success the countdown is stopped and reset to idle before the OTP is marked as
            // sent.
            timerJob?.cancel()
            timerState.value = ResendTimerState.TimerIdleState
            requestState.value = RequestState.RequestLoadingState
            otpState.value = OtpState.OtpSentState
        }
    }

    //region coroutine
    internal var timerJob: Job? = null

    /**
     * Installed on scope; reports failures as RequestErrorState rather than the dialog state.
     */
    private inner class ExceptionLoggingHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            handleError(exception, false)
        }
    }

    /**
     * Used only by checkCode; reports failures as RequestErrorDialogState.
     */
    private inner class ExceptionLoggingRethrowHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            handleError(exception, true)
        }

    }
    //endregion

    //region otp request
    private fun handlerCoroutine() {
        // Failures here fall through to the scope's ExceptionLoggingHandler.
        scope.launch {
            requestOtpCoroutine()
        }
    }

    /**
     * isConfirmEnabled can only be true while this is OtpIdleState.
     */
    sealed class OtpState {
        object OtpIdleState : OtpState()
        class OtpSendingState : OtpState()
        object OtpSentState : OtpState()
        class OtpNumberState(val number: String) : OtpState()
        class OtpExpiredState(val expirationInfo: OtpExpirationInfo) : OtpState()
        object OtpVerifiedState : OtpState()
        class OtpErrorState(val message: String, val number: String) : OtpState()
    }

    sealed class NavigationEvent {
        object DismissEvent : NavigationEvent()
        object BackEvent : NavigationEvent()
        class ShowPhoneNumberEvent(val phoneNumber: String) : NavigationEvent()
    }

    sealed class RequestState {
        class RequestErrorState(val message: String) : RequestState()
        class RequestErrorDialogState(@JvmField val errorMessage: String) : RequestState()
        object RequestLoadingState : RequestState()
    }

    /**
     * TimerCountingState carries the mm:ss text built by CountdownTick.
     */
    sealed class ResendTimerState {
        object TimerIdleState : ResendTimerState()
        class TimerCountingState(val timerText: String) : ResendTimerState()
        object TimerExpiredState : ResendTimerState()
    }
    //endregion
}
