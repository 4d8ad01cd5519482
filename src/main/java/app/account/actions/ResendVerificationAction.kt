/*
 * Requests a new email confirmation for the given address through the view model's login
 * repository, switching to its IO dispatcher and suspending until the call returns.
 */
package app.account.actions

import com.privatia.shield.more.account.AccountViewModel
import kotlinx.coroutines.withContext

class ResendVerificationAction(
    private val viewModel: AccountViewModel,
    private val email: String
) {
    suspend fun run() {
        withContext(viewModel.dispatchersProvider.io()) {
            viewModel.requestEmailVerification.loginRepository.requestEmailConfirmation(email)
        }
    }
}
