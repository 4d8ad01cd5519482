/*
 * Reports freemium status, treating an absent user as not freemium.
 */
package app.blocked.usecases

import repository.AuthRepository

class IsFreemiumUser(private val loginRepository: AuthRepository) {

    fun isFreemium(): Boolean {
        return loginRepository.appUser?.isFreemium ?: false
    }
}
