/*
 * Exposes the given auth repository unchanged through a public property.
 */
package app.blocked.usecases

import repository.AuthRepository

class LoginRepositoryHolder(loginRepository: AuthRepository) {
    val loginRepository =  loginRepository
}
