package app.blocked.usecases

import repository.AuthRepository

/**
 * Holds an AuthRepository only; this class declares no members.
 */
class LoginUseCase(
    private val loginRepository: AuthRepository
)
