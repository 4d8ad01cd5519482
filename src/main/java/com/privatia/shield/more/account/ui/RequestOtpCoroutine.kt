/*
 * Requests a fresh delete-account OTP and restarts the resend countdown. It resets the OTP, timer
 * and request states, then fetches the expiration info on the IO dispatcher. Next it replaces any
 * running timer job with a loop that runs CountdownTick every 1000 ms on the view model's scope.
 * Finally it publishes the info as OtpExpiredState.
 */
package com.privatia.shield.more.account.ui

import com.privatia.shield.more.account.ui.DeleteAccountViewModel.OtpState.OtpExpiredState
import com.privatia.shield.more.account.ui.DeleteAccountViewModel.OtpState.OtpVerifiedState
import com.privatia.shield.more.account.ui.DeleteAccountViewModel.RequestState.RequestLoadingState
import com.privatia.shield.more.account.ui.DeleteAccountViewModel.ResendTimerState.TimerIdleState
import app.mail.helpers.PeriodicAsyncLoop
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import repository.fetchOtpExpirationInfo

class RequestOtpCoroutine(private val viewModel: DeleteAccountViewModel) {

    suspend fun run() {
        viewModel.otpState.value = OtpVerifiedState
        viewModel.timerState.value = TimerIdleState
        viewModel.requestState.value = RequestLoadingState

        val info = withContext(viewModel.dispatchersProvider.io()) {
            viewModel.requestDeleteAccountCode.userRepository.fetchOtpExpirationInfo(true)
        }
        // Cancelling first keeps at most one countdown loop writing to the view model.
        viewModel.timerJob?.cancel()
        // Runs the countdown action once per second
        viewModel.timerJob = viewModel.scope.launch(
            block = PeriodicAsyncLoop(
                1000L,
                action = CountdownTick(info, viewModel),
            )
        )
        viewModel.requestState.value = RequestLoadingState
        viewModel.otpState.value = OtpExpiredState(info)
    }
}
