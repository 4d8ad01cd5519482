package app.email

import android.content.Context
import androidx.work.WorkManager
import app.preferences.PreferenceStore
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import modules.AccountCleaner
import repository.EmailPayloadProcessor

class RemoveFilterEmailAccount(
    val preferences: PreferenceStore,
    val emailRepository: EmailPayloadProcessor,
) : KoinComponent {

    /**
     * Resolved on first access, so AccountCleaner is looked up only on removal.
     */
    val cleanerLazy: Lazy<AccountCleaner> = inject()

    suspend fun removeAccount(
        emailFilteringInfo: EmailFilteringInfoV2,
    ) {
        emailRepository.refreshEmailFiltering(emailFilteringInfo.email)
        preferences.removeEmailFilteringAccount(emailFilteringInfo)
        cleanerLazy.value.clear(emailFilteringInfo.accountUuid)
        // the mailbox's periodic sync and filtering (EmailSyncAndFilteringWork, tagged with its uuid) goes with it
        WorkManager.getInstance(get<Context>()).cancelAllWorkByTag(emailFilteringInfo.accountUuid)
        // Runs last so the refresh sees the removed email and entry.
        emailRepository.updateLocalFilteringCache()
    }
}
