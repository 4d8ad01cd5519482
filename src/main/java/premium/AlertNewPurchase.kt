package premium

import repository.AuthRepository

/** Tells the app's server of a store purchase, through the login repository. */
class AlertNewPurchase(val service: AuthRepository)
