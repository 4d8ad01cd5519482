/*
 * Asks the login repository, reached through the view model, to check email status again, and runs
 * that call on the view model's IO dispatcher.
 */
package app.account.actions

import com.privatia.shield.more.account.AccountViewModel
import kotlinx.coroutines.withContext

class RefreshEmailStateAction(
    private val viewModel: AccountViewModel
) {
    suspend fun run() {
        withContext(viewModel.dispatchersProvider.io()) {
            viewModel.checkEmailState.loginRepository.checkEmailStatus()
        }
    }
}
