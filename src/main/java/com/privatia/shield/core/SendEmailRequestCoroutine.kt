/*
 * Requests a confirmation email on the IO dispatcher when an address is known, then shows a sent
 * message in syncStatus for one second before restoring the given Expiring status. A failed
 * request restores that status and rethrows.
 */
package com.privatia.shield.core

import com.privatia.shield.R
import com.privatia.shield.StmlApp
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun MainViewModel.sendEmailRequestCoroutine(quick: MainViewModel.SyncStatus.Expiring) {
    emailInfo?.email?.let { email ->
        withContext(dispatchersProvider.io()) {
            try {
                requestEmailVerification.loginRepository.requestEmailConfirmation(email)
            } catch (e: Exception) {
                syncStatus.value = quick
                throw e
            }
        }
    }
    syncStatus.value = MainViewModel.SyncStatus.SentWithText(getApplication<StmlApp>().getString(R.string.email_confrimation_sent))
    delay(1000L)
    syncStatus.value = quick
}
