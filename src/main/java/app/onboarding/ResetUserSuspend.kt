/*
 * Runs the logout use case with false on the IO dispatcher.
 */
package app.onboarding

import kotlinx.coroutines.withContext

internal suspend fun OnboardingViewModel.resetUserSuspend() {
    withContext(dispatchers.io()) {
        logoutUseCase(false)
    }
}
