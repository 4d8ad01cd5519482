package com.privatia.shield.onboarding.ui

import com.melletix.k9.DI
import com.melletix.k9.mail.oauth.v2.common.oauth.SignInGmailOAuthProvider
import kotlinx.coroutines.withContext
import signin.AccountRepository

/**
 * Builds the sign-in result on the IO dispatcher and posts it to the view model's events.
 */
class NavigateToSignInCoroutine(
    private val viewModel: LoginFragmentViewModel,
    private val provider: SignInGmailOAuthProvider
) {
    suspend fun run() {
        withContext(viewModel.dispatchers.io()) {
            val accountRepository = DI.get(AccountRepository::class.java)
            val result = accountRepository.signIn(provider.configuration)
            // postValue rather than setValue, because this block runs on the IO dispatcher and not
            // the main thread.
            viewModel.uiEvents.postValue(LoginViewModel.UiEvent.SignInResult(result))
        }
    }
}
