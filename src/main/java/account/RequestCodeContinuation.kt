/*
 * Requests a delete-account code through the use case's repository, passing false, on the IO
 * dispatcher so the caller's thread stays free.
 */
package account

import com.privatia.shield.more.account.ui.DeleteAccountEmailCodeViewModel
import kotlinx.coroutines.withContext
import com.privatia.shield.more.account.ui.requestDeleteAccountCodeUseCase
import repository.repository
import repository.requestDeleteAccountCode

internal suspend fun DeleteAccountEmailCodeViewModel.requestCode() {
    withContext(dispatchersProvider.io()) { requestDeleteAccountCodeUseCase.repository.requestDeleteAccountCode(false) }
}
