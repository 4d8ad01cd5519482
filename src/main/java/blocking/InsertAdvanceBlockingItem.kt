/*
 * Saves an advanced blocking filter in the repository and then enqueues the remote settings update
 * work, in that order.
 */
package blocking

import android.content.Context
import com.privatia.shield.more.block_settings.service.UpdateRemoteAdvanceBlockSettingsWork
import blocksettings.AdvanceBlockingType
import repository.FilterRepository

class InsertAdvanceBlockingItem(
    private val context: Context,
    private val filterRepository: FilterRepository
) {
    suspend operator fun invoke(filterType: String, value: String) {
        // Number series are stored with '_' in place of '#'
        val finalValue =
            when (filterType) {
                // For example, the number series "12#4" becomes "12_4", while other filter types
                // keep their value unchanged.
                AdvanceBlockingType.NumberSeries.key -> value.replace('#', '_')
                else -> value
            }

        filterRepository.insertFilter(finalValue, filterType)
        // Enqueued only after the insert returns, so the work starts after the local write.
        UpdateRemoteAdvanceBlockSettingsWork.Scheduler.enqueue(context)
    }
}
