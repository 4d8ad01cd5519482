/*
 * Clears the check, timer and error states, stores the phone number and destination, then requests
 * an OTP on the IO dispatcher. The returned expiration info drives a one-second countdown and is
 * posted as Expired, and a code included in it is checked at once.
 */
package app.onboarding

import app.mail.helpers.PeriodicAsyncLoop
import app.onboarding.OnboardingViewModel.CodeCheckState
import app.onboarding.OnboardingViewModel.ErrorState
import app.onboarding.OnboardingViewModel.OtpSendState
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import app.phone.toPhoneDigits
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal suspend fun OnboardingViewModel.requestOtp(
    otpInput: PhoneNumber,
    destination: String?,
    isRetry: Boolean,
    isResend: Boolean,
) {
    checkCodeResult.value = CodeCheckState.Cancelled
    timerState.value = OtpSendState.Idle
    errorMessage.value = ErrorState.NoError

    phoneNumber.postValue(otpInput)
    deviceToken = destination

    val expirationInfo =
        withContext(dispatchers.io()) {
            sendOtpUseCase.loginRepository.requestOtp(otpInput.toPhoneDigits())
        }

    // Cancelling first keeps a single countdown loop running even on repeated requests.
    timerJob?.cancel()
    timerJob =
        scope.launch {
            PeriodicAsyncLoop(1000, OtpCountdownAction(expirationInfo, this@requestOtp))(this)
        }

    errorMessage.value = ErrorState.NoError
    checkCodeResult.value = CodeCheckState.Expired(expirationInfo)
    expirationInfo.code?.let {
        checkCode(it, isRetry, isResend)
    }
}
