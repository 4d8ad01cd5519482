package emailverification

import repository.AuthRepository

/** Has the app's server send a new verification link to the user's email, through the login repository. */
class RequestEmailVerificationUseCase(val loginRepository: AuthRepository)
