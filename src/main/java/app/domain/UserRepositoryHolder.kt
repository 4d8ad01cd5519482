/*
 * Holds an AccountStore and exposes it as the public property userRepository.
 */
package app.domain

import repository.AccountStore

class UserRepositoryHolder(
    val userRepository: AccountStore
)
