/*
 * Normalizes an advanced blocking value the same way InsertAdvanceBlockingItem does, passes it to
 * the repository and then enqueues the remote settings update work.
 */
package blocking

import android.content.Context
import com.privatia.shield.more.block_settings.service.UpdateRemoteAdvanceBlockSettingsWork
import blocksettings.AdvanceBlockingType
import repository.FilterRepository

class RemoveAdvancedBlockingItem(
    private val context: Context,
    private val filterRepository: FilterRepository
) {
    /**
     * The value comes first and the filter type second, the reverse of InsertAdvanceBlockingItem,
     * so callers must not swap them.
     */
    suspend operator fun invoke(value: String, filterType: String) {
        // Number series are stored with '_' in place of '#'
        val finalValue =
            when (filterType) {
                AdvanceBlockingType.NumberSeries.key -> value.replace('#', '_')
                else -> value
            }

        filterRepository.buildFilterKey(finalValue, filterType)
        // Enqueued after the repository call returns.
        UpdateRemoteAdvanceBlockSettingsWork.Scheduler.enqueue(context)
    }
}
