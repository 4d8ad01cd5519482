/*
 * Emits one LiveData into a LiveData builder scope. That LiveData follows the email repository's
 * filtering accounts, reached through the view model's email-filtering observer.
 */
package app.blocked.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.asLiveData
import com.privatia.shield.blocked.BlockedViewModel
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2

class EmailAccountsInfoFlow(private val viewModel: BlockedViewModel) {

  suspend operator fun invoke(collector: LiveDataScope<LiveData<List<EmailFilteringInfoV2>>>) {
    collector.emit(
      viewModel.observeEmailFilteringInfo
        .emailRepository
        .observeEmailFilteringAccounts()
        .asLiveData()
    )
  }
}
