package com.privatia.shield.email.ui

import com.melletix.k9.DI
import com.melletix.k9.Preferences
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import com.privatia.shield.email.service.EmailSyncAndFilteringWork
import kotlinx.coroutines.withContext

/**
 * Runs after a successful connection test: saves the account and its filtering settings, records the
 * filtering time, schedules the periodic sync, publishes the result on the main dispatcher and, during
 * the initial setup, runs the database update on the IO dispatcher.
 */
internal suspend fun AccountOptionsViewModel.connectionTestSuccessContinuation() {
    val preferences = DI.get(Preferences::class.java)
    // Throws if no account is set, so an account must exist before this continuation runs.
    val account = account!!
    preferences.saveAccount(account)

    // Read before accountUuid is reassigned below, so saveFilteringSettings receives the previous
    // value.
    val before = accountUuid

    val filteringInfo = EmailFilteringInfoV2(
        account.email,
        account.uuid,
        frequency.value ?: EmailFilterFrequency.MIN_15.toMillis(),
        spamFolder.value?.name,
        spamFolder.value?.id,
        spamFolder.value?.serverId,
        // a mailbox's first setup has no stored info yet: its token provider is the setup's own
        filteringInfo.value?.tokenProvider ?: provider?.serialize(),
    )

    processor.emailRepo.saveEmailFilteringSettings(before, filteringInfo)
    processor.emailRepo.setLastFilteredDate(System.currentTimeMillis(), filteringInfo.accountUuid)
    EmailSyncAndFilteringWork.WorkScheduler.enqueuePeriodicSync(filteringInfo, processor.context)

    accountUuid = account.uuid

    // The state update assigns LiveData values directly, so it has to run on the main dispatcher.
    withContext(dispatchersProvider.main()) {
        ConnectionTestSuccessStateUpdate.update(this@connectionTestSuccessContinuation)
    }

    // Only the initial setup runs the database update.
    if (setupMode == AccountOptionsViewModel.AccountSetupMode.INITIAL_SETUP) {
        withContext(dispatchersProvider.io()) {
            dbUpdate.run()
        }
    }
}
