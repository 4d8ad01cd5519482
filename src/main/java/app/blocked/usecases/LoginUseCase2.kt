/*
 * Holds an AuthRepository reference and declares no members of its own.
 */
package app.blocked.usecases

import repository.AuthRepository

class LoginUseCase2(val repository: AuthRepository) {
}
