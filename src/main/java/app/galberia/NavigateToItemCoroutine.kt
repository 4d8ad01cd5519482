/*
 * Finds an item's list position on the IO dispatcher, then publishes it as a PositionState,
 * narrowing the Long to Int.
 */
package app.galberia

import kotlinx.coroutines.withContext

suspend fun navigateToItemCoroutine(viewModel: RecentSmsViewModel, itemId: Long) {
    val position = withContext(viewModel.dispatchersProvider.io()) {
        viewModel.findPositionOfSmsLog.smsRepository.findPositionOfLog(itemId)
    }
    viewModel.uiState.value = RecentSmsViewModel.ScreenState.PositionState(position.toInt())

}
