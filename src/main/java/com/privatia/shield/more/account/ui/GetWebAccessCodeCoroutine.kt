/*
 * Fetches the account token on the view model's IO dispatcher, then publishes it on the calling
 * context as a successful web access state.
 */
package com.privatia.shield.more.account.ui

import com.privatia.shield.more.account.ui.GetWebAccessViewModel.WebAccessState
import kotlinx.coroutines.withContext

class GetWebAccessCodeCoroutine(private val viewModel: GetWebAccessViewModel) {
    suspend fun run() {
        val webCode = withContext(viewModel.dispatchersProvider.io()) {
            viewModel.requestWebAccessCode.userRepository.getAccountToken()
        }
        viewModel.codeState.value = WebAccessState.Success(webCode)
    }
}
