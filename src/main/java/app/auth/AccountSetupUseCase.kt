/*
 * Keeps the constructor's auth repository in a read-only loginRepository property.
 */
package app.auth

import repository.AuthRepository

class AccountSetupUseCase(
    loginRepo: AuthRepository,
) {
    val loginRepository = loginRepo
}
