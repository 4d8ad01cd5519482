/*
 * Each invoke posts the time left until an OTP retry as a mm:ss Countdown, or posts Reset and
 * cancels the view model's timer job once the retry is due.
 */
package app.onboarding

import app.onboarding.OnboardingViewModel.OtpSendState
import com.privatia.shield.core.domain.model.OtpExpirationInfo

internal class OtpCountdownAction(
    private val expirationInfo: OtpExpirationInfo,
    private val viewModel: OnboardingViewModel,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        val diff = expirationInfo.retryAtMillis - now
        if (diff <= 0) {
            viewModel.timerState.postValue(OtpSendState.Reset)
            viewModel.timerJob?.cancel()
            return
        }
        // Seconds are truncated, so 125400 ms left gives 125 s, shown as 02:05.
        val seconds = diff / 1000
        val remainingSec = if (diff <= 0) "" else "%02d:%02d".format(seconds / 60, seconds % 60)
        viewModel.timerState.postValue(OtpSendState.Countdown(remainingSec))
    }
}
