package app.blocked.usecases

import repository.AuthRepository

/**
 * Holds an AuthRepository only; the onboarding email page reads the session through it.
 */
class LoginUseCase(
    val repository: AuthRepository
)
