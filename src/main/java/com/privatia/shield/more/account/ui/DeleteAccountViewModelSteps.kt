package com.privatia.shield.more.account.ui

// DeleteAccountViewModel's steps that its file calls but doesn't hold.
internal suspend fun DeleteAccountViewModel.requestOtpCoroutine() = RequestOtpCoroutine(this).run()

// The resend link's name for the same step.
suspend fun DeleteAccountViewModel.requestOtp() = requestOtpCoroutine()

/** The warning's action: a code that can't come by SMS is asked for by email, on its own screen. */
fun DeleteAccountViewModel.retry(state: DeleteAccountViewModel.OtpState.OtpErrorState) {
    eventState.value = DeleteAccountViewModel.NavigationEvent.ShowPhoneNumberEvent(state.number)
}

/** The delete-account screen's dialogs, built under its argument names. */
fun app.dialog.TextDialogFragment.Factory.newInstance(
    title: String?, message: String, positiveButtonText: String?, listener: app.dialog.TextDialogFragment.ActionListener?
) = newInstance(title, message, positiveButtonText, listener, null)
