/*
 * A second holder that gives public access to an AuthRepository as loginRepository.
 */
package app.domain

import repository.AuthRepository

class LoginRepositoryHolderB(
    val loginRepository: AuthRepository
)
