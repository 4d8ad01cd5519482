package premium

import repository.AuthRepository

/** The in-app packs the server offers, read through the login repository. */
class GetAllInAppPackProducts(val service: AuthRepository)
