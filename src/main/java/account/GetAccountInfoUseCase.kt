package account

import repository.AccountStore

/** The signed-in user's account details, as stored and kept current by the user repository. */
class GetAccountInfoUseCase(val repository: AccountStore)
