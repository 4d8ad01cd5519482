package com.privatia.shield.more.account.ui

// RequestCodeContinuation's name for the view model's code-request use case.
val DeleteAccountEmailCodeViewModel.requestDeleteAccountCodeUseCase get() = requestDeleteAccountCode
