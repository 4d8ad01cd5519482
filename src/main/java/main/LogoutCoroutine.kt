/*
 * Resets the view model's user with false on the IO dispatcher, suspending until it finishes.
 */
package main

import com.privatia.shield.core.MainViewModel
import kotlinx.coroutines.withContext

object LogoutCoroutine {
    suspend fun logout(viewModel: MainViewModel) {
        withContext(viewModel.dispatchersProvider.io()) {
            viewModel.resetUser(false)
        }
    }
}
