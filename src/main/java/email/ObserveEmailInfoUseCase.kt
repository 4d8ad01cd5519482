package email

import repository.AuthRepository

/** The user's email and its verification state as it changes, through the login repository. */
class ObserveEmailInfoUseCase(val repository: AuthRepository)
