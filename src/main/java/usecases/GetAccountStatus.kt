package usecases

import repository.AuthRepository

/**
 * The account status use case that app/di builds for each BlockedListFragment; holds the login
 * repository.
 */
class GetAccountStatus(
    val loginRepository: AuthRepository
)
