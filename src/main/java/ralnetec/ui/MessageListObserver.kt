/*
 * A callable observer that logs the item count of each new message list state, stores that state
 * in the view model and clears its loading flag.
 */
package ralnetec.ui

import com.privatia.shield.blocked.ui.email.RecentEmailsViewModel
import logging.AppLogger
import messagelist.MessageListState

internal class MessageListObserver(private val viewModel: RecentEmailsViewModel) :
  (MessageListState) -> Unit {
  override fun invoke(uiState: MessageListState) {
    AppLogger.logger.debug("messageListLiveData.addSource. Items: " + uiState.messageListItems.size)
    viewModel.uiState.value = uiState
    viewModel.showLoading.value = false
  }
}
