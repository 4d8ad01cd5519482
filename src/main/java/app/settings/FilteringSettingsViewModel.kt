/*
 * Holds the filtering switches for a settings screen and persists changes to them. On creation it
 * loads FilteringSettings through the repository holder into four Boolean LiveData, and it maps
 * the database update state flow into a status and a date for display. Each saveSettings call
 * merges its arguments with the current LiveData values and applies the merged settings through
 * the save use case. It then enqueues a background sync job that supersedes any pending one.
 */
package app.settings

import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.blocked.usecases.FilteringUseCase
import app.domain.FilterRepositoryHolderA
import app.domain.TopSpammerSettings
import app.integration.RemoteFeatureController
import app.mail.helpers.AppLanguageManager
import blocking.ApplicationContextHolder
import blocking.BlockingItemUseCases
import com.privatia.shield.StmlApp
import com.privatia.shield.core.service.FilteringSettingsSyncWork
import java.util.concurrent.TimeUnit
import stml.shield.stmlsmscommon.domain.model.FilteringSettings
import stml.shield.stmlsmscommon.domain.service.FeatureController
import app.log.AppLogger
import app.domain.getFilteringSettings
import blocking.invoke

class FilteringSettingsViewModel(
    getFilteringSettings: FilterRepositoryHolderA,
    private val saveFilteringSettings: TopSpammerSettings,
    private val syncFilteringSettings: FilteringUseCase,
    observeFilteringDbUpdateState: BlockingItemUseCases,
    val contextProvider: ApplicationContextHolder,
    context: Context,
    val languageManager: AppLanguageManager,
    featureController: RemoteFeatureController
): AndroidViewModel(context as StmlApp) {
    var loaded: Boolean = false

    // Filtering database update state, observed as LiveData
    private val observableFlow = observeFilteringDbUpdateState().asLiveData()

    val isUpdating = MutableLiveData(false)
    /**
     * Status and date each map the same flow, through a ProgressFilter and a DateFormatter.
     */
    val dbUpdateStatus = observableFlow.map(ProgressFilter(this))
    val dbUpdateDate = observableFlow.map(DateFormatter(this))
    /**
     * These four are set once in init from the loaded settings. saveSettings reads them as
     * fallbacks but never posts new values to them.
     */
    val blockTopSpammers: MutableLiveData<Boolean>
    val blockHiddenNumbers: MutableLiveData<Boolean>
    val blockForeignNumbers: MutableLiveData<Boolean>
    val blockNotInPhoneBook: MutableLiveData<Boolean>
    val featureController: FeatureController = featureController

    init {
        // When the repository returns null, a default FilteringSettings is used, so each LiveData
        // starts with a value.
        val savedSettings = getFilteringSettings.getFilteringSettings()
            ?: FilteringSettings()

        blockTopSpammers = MutableLiveData(savedSettings.blockTopSpammers)
        blockHiddenNumbers = MutableLiveData(savedSettings.blockHiddenNumbers)
        blockForeignNumbers = MutableLiveData(savedSettings.blockForeignNumbers)
        blockNotInPhoneBook = MutableLiveData(savedSettings.blockNotInPhoneBook)
    }

    // A null argument keeps the value currently held by the matching LiveData
    fun saveSettings(
        blockTopSpammers: Boolean? = null,
        blockHiddenNumbers: Boolean? = null,
        blockForeignNumbers: Boolean? = null,
        blockNotInPhoneBook: Boolean? = null
    ) {
        // Arguments are positional in the order top spammers, hidden, foreign, not in phone book.
        // For example, saveSettings(blockHiddenNumbers = true) with blockTopSpammers holding true
        // gives true, true, and then the current values of the other two. A LiveData with no value
        // counts as false.
        val settings = FilteringSettings(
            blockTopSpammers ?: (this.blockTopSpammers.value ?: false),
            blockHiddenNumbers ?: (this.blockHiddenNumbers.value ?: false),
            blockForeignNumbers ?: (this.blockForeignNumbers.value ?: false),
            blockNotInPhoneBook ?: (this.blockNotInPhoneBook.value ?: false),
        )
        AppLogger.logger.debug("Saving filtering settings from view model $settings")
        this.saveFilteringSettings.applyFilteringSettings(settings)
        // WorkManager is taken from the sync use case's context, not from this view model's
        // application.
        WorkManager.getInstance(this.syncFilteringSettings.context).run {
            // If the job asks to retry, it is delayed linearly in 10-second steps per attempt, so
            // 10 s, 20 s, 30 s and so on.
            val workRequest = OneTimeWorkRequestBuilder<FilteringSettingsSyncWork>()
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .addTag("STML")
                .build()
            // Because REPLACE is used under a fixed unique name, quick successive saves cancel the
            // pending sync and leave only the latest request queued.
            enqueueUniqueWork(
                "FilteringSettingsSyncWork",
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        }
    }
}
