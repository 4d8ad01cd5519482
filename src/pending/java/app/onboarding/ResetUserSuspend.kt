package app.onboarding

import kotlinx.coroutines.withContext

/**
 * Suspends until the reset, called with false, finishes on the io dispatcher.
 */
private suspend fun OnboardingViewModel.resetUser() {
    withContext(dispatchers.io()) {
        logoutUseCase.resetUser(false)
    }
}
