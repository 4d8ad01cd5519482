package emailverification

import repository.AuthRepository

/** Asks the app's server whether the user's email is verified yet, through the login repository. */
class CheckEmailStateUseCase(val loginRepository: AuthRepository)
