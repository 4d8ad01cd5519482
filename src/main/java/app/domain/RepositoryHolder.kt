/*
 * Holds one AccountStore reference as a public property and adds no behavior.
 */
package app.domain

import repository.AccountStore

class RepositoryHolder(
    val repository: AccountStore
)
