/*
 * Runs ShowFoldersInnerCoroutine on the IO dispatcher. Callers on the main thread suspend while
 * the folders load instead of blocking.
 */
package email.setup

import com.privatia.shield.email.ui.AccountOptionsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowFoldersCoroutine(private val viewModel: AccountOptionsViewModel, private val showHidden: Boolean) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            ShowFoldersInnerCoroutine(viewModel, showHidden).run()
        }
    }
}
