/*
 * Carries an AccountStore reference as a read-only public property.
 */
package app.user

import repository.AccountStore

class UserRepositoryCarrier(val userRepository: AccountStore)
