/*
 * Removes one entry from the view model's repository block list for its settings type, running the
 * call on the IO dispatcher.
 */
package app.settings

import com.privatia.shield.more.block_settings.ui.AdvancedBlockItemViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OnItemRemovedAction(
    private val viewModel: AdvancedBlockItemViewModel,
    private val item: String) {

    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        viewModel.run { repository.removeBlockingItem(item, settingsType.settingsType) }
    }

}
