package com.privatia.shield.more.account.ui

// DeleteAccountViewModel's steps that its file calls but doesn't hold.
internal suspend fun DeleteAccountViewModel.requestOtpCoroutine() = RequestOtpCoroutine(this).run()

/** The warning's action: a code that can't come by SMS is asked for by email, on its own screen. */
fun DeleteAccountViewModel.retry(state: DeleteAccountViewModel.OtpState.OtpErrorState) {
    eventState.value = DeleteAccountViewModel.NavigationEvent.ShowPhoneNumberEvent(state.number)
}
