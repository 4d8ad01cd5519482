package account

import repository.AccountStore

/** Saves edited account details to the app's server and then locally, through the user repository. */
class UpdateAccountInfoUseCase(val repository: AccountStore)
