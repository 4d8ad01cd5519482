/*
 * Saves filtering settings through the filter repository and keeps the top-spammer promotion work
 * in step with them. When blocking is on, the promotion work is cancelled by tag. When it is off,
 * two promotion requests are queued.
 */
package app.domain

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.privatia.shield.core.service.notifications.StmlTopSpammerPromotionWork
import repository.FilterRepository
import stml.shield.stmlsmscommon.domain.model.FilteringSettings

class TopSpammerSettings(
    val context: Context,
    val filterRepository: FilterRepository
) {
    fun applyFilteringSettings(filteringSettings: FilteringSettings) {
        // The settings are stored before any work change, whatever the flag says.
        filterRepository.setFilteringSettings(filteringSettings)
        val blockTopSpammers = filteringSettings.blockTopSpammers
        if (blockTopSpammers) {
            WorkManager.getInstance(context)
                .cancelAllWorkByTag("StmlTopSpammerPromotionWork_work_tag")
        } else {
            // Promotion is only needed while top spammers are not blocked yet
            val workManager = WorkManager.getInstance(context)
            // KEEP leaves a request that is already queued under the same unique name in place, so
            // repeated calls neither restart nor duplicate it. The two requests differ only in the
            // 3 and 5 passed to createWorkRequest.
            workManager.enqueueUniqueWork("StmlTopSpammerPromotionWork_work_id_first", ExistingWorkPolicy.KEEP, StmlTopSpammerPromotionWork.WorkRequestFactory.createWorkRequest(3L))
            workManager.enqueueUniqueWork("StmlTopSpammerPromotionWork_work_id_second", ExistingWorkPolicy.KEEP, StmlTopSpammerPromotionWork.WorkRequestFactory.createWorkRequest(5L))
        }
    }
}
