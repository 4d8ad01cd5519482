/*
 * Enqueues the app's background jobs with WorkManager, each unique by name with a REPLACE policy.
 * Calling scheduleWork again therefore replaces each named job rather than adding a second copy.
 * Every request built in this method carries the STML tag. The auth repository is reset right
 * after the token job is enqueued and before the one-time sync jobs. The method ends by cancelling
 * promotion work by tag and handing SMS sync scheduling to StmlSyncSmsWork.
 */
package app.auth

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.privatia.shield.core.service.ContactsSyncWork
import com.privatia.shield.core.service.FcmTokenSendWork
import com.privatia.shield.core.service.FilteringSettingsSyncWork
import com.privatia.shield.core.service.FilteringUpdateWork
import com.privatia.shield.core.service.RestoreLocallyStoredEmailInfoWork
import com.privatia.shield.more.block_settings.service.UpdateLocalAdvanceFIlteringSettingsWork
import java.util.concurrent.TimeUnit
import repository.AuthRepository
import xyz.fenvaria.messenger.shared.data.service.StmlSyncSmsWork

class WorkScheduler(
    val context: Context,
    val loginRepository: AuthRepository,
) {
    fun scheduleWork() {
        // The token send repeats every 14 days and runs only while connected. A failed run retries
        // after 10 seconds, then linearly longer: 20, 30 and so on.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "FcmTokenSendWork_Periodic",
            ExistingPeriodicWorkPolicy.REPLACE,
            PeriodicWorkRequest.Builder(FcmTokenSendWork::class.java, 14, TimeUnit.DAYS)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .setConstraints(
                    Constraints
                        .Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                ).addTag("STML").build()
        )
        loginRepository.resetAuth()

        // One-time settings sync with a 10-second linear backoff and no network constraint, unlike
        // the other constrained jobs here.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "FilteringSettingsSyncWork",
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequest.Builder(FilteringSettingsSyncWork::class.java)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS).addTag("STML").build()
        )

        // Contacts sync uses the request built by ContactsSyncWork itself, so its constraints and
        // tags are set there.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "ContactsSyncWork",
            ExistingWorkPolicy.REPLACE,
            ContactsSyncWork.createWorkRequest()
        )

        // Daily filtering update on network, with input force set to false. Its second tag lets
        // this job be addressed by tag apart from other STML work.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "FilteringUpdateWork_Periodic",
            ExistingPeriodicWorkPolicy.REPLACE,
            PeriodicWorkRequest.Builder(FilteringUpdateWork::class.java, 1, TimeUnit.DAYS)
                .setConstraints(
                    Constraints
                        .Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                ).setInputData(Data.Builder().putBoolean("force", false).build())
                .addTag("STML")
                .addTag("FilteringUpdateWork_works_tag")
                .build()
        )

        // Email info restore runs once on network, with empty input data and a 3-second linear
        // backoff setting.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "RestoreLocallyStoredEmailInfoWork",
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequest.Builder(RestoreLocallyStoredEmailInfoWork::class.java)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 3, TimeUnit.SECONDS)
                .setConstraints(
                    Constraints
                        .Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                ).setInputData(Data.Builder().build())
                .addTag("STML")
                .build()
        )

        // One-time advanced filtering settings update on network, retried linearly from 10
        // seconds.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "UpdateLocalAdvanceFilteringSettingsWork",
            ExistingWorkPolicy.REPLACE,
            OneTimeWorkRequest.Builder(UpdateLocalAdvanceFIlteringSettingsWork::class.java)
                .setConstraints(
                    Constraints
                        .Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                ).setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .addTag("STML")
                .build()
        )

        // Cancels any queued or running work under the promotion tag, which is enqueued elsewhere.
        WorkManager.getInstance(context).cancelAllWorkByTag("StmlSignupPromotionWork_work_tag")
        // Periodic SMS sync is scheduled inside StmlSyncSmsWork with its own request settings.
        StmlSyncSmsWork.schedulePeriodicWork(context)

    }
}
