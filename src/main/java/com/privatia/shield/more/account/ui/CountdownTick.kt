/*
 * Each call compares the retry time with the clock and posts to the view model's timerState either
 * an expired state, also cancelling its timerJob, or the remaining time as mm:ss text.
 */
package com.privatia.shield.more.account.ui

import com.privatia.shield.core.domain.model.OtpExpirationInfo

internal class CountdownTick(
    private val expirationInfo: OtpExpirationInfo,
    private val viewModel: DeleteAccountViewModel
) : () -> Unit {

    override fun invoke() {
        val now = System.currentTimeMillis()
        val diff = expirationInfo.retryAtMillis - now
        if (diff <= 0) {
            viewModel.timerState.postValue(DeleteAccountViewModel.ResendTimerState.TimerExpiredState)
            viewModel.timerJob?.cancel()
        } else {
            val formatted = if (diff <= 0) ""
            else {
                // Partial seconds are dropped: 125,400 ms left gives 125 s, shown as 02:05.
                val totalSeconds = diff / 1000
                val minutes = totalSeconds / 60
                val seconds = totalSeconds % 60
                "%02d:%02d".format(minutes, seconds)
            }
            viewModel.timerState.postValue(DeleteAccountViewModel.ResendTimerState.TimerCountingState(formatted))
        }
    }
}
