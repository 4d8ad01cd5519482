package app.email

import app.di.modules.AccountCache
import app.preferences.PreferenceStore
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import repository.EmailPayloadProcessor

class RemoveFilterEmailAccount(
    val preferences: PreferenceStore,
    val emailRepository: EmailPayloadProcessor,
) : KoinComponent {

    /**
     * Resolved on first access, so AccountCache is looked up only on removal.
     */
    val cleanerLazy: Lazy<AccountCache> = inject()

    suspend fun removeAccount(
        emailFilteringInfo: EmailFilteringInfoV2,
    ) {
        emailRepository.deleteEmail(emailFilteringInfo.email)
        preferences.removeEmailFilteringAccount(emailFilteringInfo)
        cleanerLazy.value.clearAccount(emailFilteringInfo.accountUuid)
        // Runs last so the refresh sees the removed email and entry.
        emailRepository.refresh()
    }
}
