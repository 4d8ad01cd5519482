/*
 * Re-runs account setup from a saved snapshot. It passes the snapshot's incoming server settings,
 * outgoing server settings and filtering info to the repository, in that order.
 */
package app.email.filter

import com.privatia.shield.core.domain.model.EmailFilteringInfoWithServerSettings

internal class RestoreFilteringInfoAction(
    private val repository: StmlEmailRepository,
    private val settings: EmailFilteringInfoWithServerSettings
) {

    suspend operator fun invoke() {
        repository.setupAccount(settings.incomingServerSettings,
            settings.outgoingServerSettings,
            settings.filteringInfoV2
        )
    }
}
