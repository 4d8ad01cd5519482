package email

import repository.AuthRepository

/** The user's stored email and its verification state, through the login repository. */
class GetEmailInfoUseCase(val repository: AuthRepository)
