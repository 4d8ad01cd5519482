/*
 * Holds an AccountStore reference as a read-only public property.
 */
package app.user

import repository.AccountStore

class UserRepositoryHolder(val userRepository: AccountStore)
