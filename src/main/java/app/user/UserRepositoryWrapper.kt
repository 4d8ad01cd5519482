/*
 * Wraps an AccountStore reference as a read-only public property.
 */
package app.user

import repository.AccountStore

class UserRepositoryWrapper(val userRepository: AccountStore)
