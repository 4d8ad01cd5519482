/*
 * Finishes a social-media sign-in. It authenticates the email with the provider and then posts the
 * resulting user state. A GENERIC_ERROR from the server instead leads to a phone-number list for
 * the user. Other server errors are rethrown. loading is cleared in every outcome.
 */
package com.privatia.shield.onboarding.ui

import androidx.lifecycle.viewModelScope
import app.auth.AuthProvider
import apierror.ServerErrorException
import com.privatia.shield.core.domain.model.ErrorCode
import com.privatia.shield.onboarding.ui.LoginViewModel.UiEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun LoginFragmentViewModel.continueWithSocialMedia(
    email: String,
    provider: AuthProvider,
    socialToken: String,
) {
    viewModelScope.launch {
        try {
            authStateUseCase.authenticate(
                email,
                provider.value
            )
            val newUserState = profileUseCase.loginRepository.getUserState()
            events.postValue(UiEvent.ShowUserState(email, newUserState))
        } catch (ex: ServerErrorException) {
            // For example, when authentication fails with GENERIC_ERROR and fetching phones also
            // throws, ShowPhones is still posted, with an empty list.
            when (ex.error.errorCode) {
                ErrorCode.GENERIC_ERROR -> {
                    val phones: List<String> = try {
                        withContext(dispatchers.io()) {
                            // This when is used as an expression, so it must cover every
                            // AuthProvider.
                            when (provider) {
                                AuthProvider.Google -> gmailAuthController.getPhoneNumbers(socialToken)
                            }
                        }
                    } catch (ex: Exception) {
                        // fail soft get phones
                        emptyList()
                    }
                    events.postValue(UiEvent.ShowPhones(email, provider, phones = phones))
                }
                else -> throw ex
            }
        } finally {
            // The finally block runs after success, after a handled GENERIC_ERROR and before a
            // rethrown error escapes.
            loading.postValue(false)
        }
    }
}
