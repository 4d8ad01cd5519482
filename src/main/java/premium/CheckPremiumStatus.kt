package premium

import repository.AuthRepository

/** The user's subscription as the app's server reports it, through the login repository. */
class CheckPremiumStatus(val authRepository: AuthRepository)
