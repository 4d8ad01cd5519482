package premium

import repository.AuthRepository

/** Registers a store purchase with the app's server, through the login repository. */
class NewPurchase(val repository: AuthRepository)
