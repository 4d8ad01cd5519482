/*
 * Carries the auth repository for callers; it declares no methods.
 */
package app.auth

import repository.AuthRepository

class SignInUseCase(
    val loginRepository: AuthRepository,
)
