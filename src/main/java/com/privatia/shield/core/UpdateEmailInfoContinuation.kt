/*
 * Refreshes the view model's email info on the IO dispatcher and falls back to the cached copy in
 * preferences if the status check throws. It then maps the status to a syncStatus value: CONFIRMED
 * gives Idle, CONFIRMATION_EXPIRED gives Sent, expired-and-renewed gives Sending, and any other
 * status gives Expiring with a day-count message, or Sent once that count drops to zero or below.
 * If a send is requested for an address that is not confirmed, only the Expiring state goes
 * further. It becomes SendingWithText, and sendEmailRequestCoroutine is launched in scope.
 */
package com.privatia.shield.core

import com.privatia.shield.R
import com.privatia.shield.StmlApp
import com.privatia.shield.core.domain.model.EmailInfo
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger

suspend fun MainViewModel.updateEmailInfo(sendEmailRequest: Boolean) {
    // If both sources give null, the function returns early and leaves emailInfo and syncStatus as
    // they were.
    val emailInfo = withContext(dispatchersProvider.io()) {
        try {
            checkEmailState.loginRepository.checkEmailStatus()
        } catch (e: Exception) {
            getEmailInfo.preferences.emailInfo
        }
    } ?: return
    this.emailInfo = emailInfo

    val status = this.emailInfo?.status
    val syncStatus = this.syncStatus
    when {
        status == EmailInfo.EmailStatus.CONFIRMED -> {
            syncStatus.value = MainViewModel.SyncStatus.Idle
        }
        this.emailInfo?.status != EmailInfo.EmailStatus.CONFIRMATION_EXPIRED -> when {
            this.emailInfo?.status == EmailInfo.EmailStatus.CONFIRMATION_EXPIRED_AND_RENEWED -> {
                syncStatus.value = MainViewModel.SyncStatus.Sending
            }
            else -> {
                val expiresAt = this.emailInfo?.expiresAt!!
                val currentTime = System.currentTimeMillis()
                // expiresAt is in seconds and is scaled to compare with milliseconds. The +1
                // counts a partial day as a whole one, so 36 hours left gives 1 + 1 = 2 days.
                val daysUntilExpiration = (expiresAt * 1000 - currentTime) / (1000 * 60 * 60 * 24) + 1

                AppLogger.logger.info("Email expiration days. Expires at: ${this.emailInfo?.expiresAt}")

                if (daysUntilExpiration > 0) {
                    val message = getApplication<StmlApp>().resources.getQuantityString(
                        R.plurals.email_expiration_message,
                        daysUntilExpiration.toInt(),
                        daysUntilExpiration,
                    )
                    syncStatus.value = MainViewModel.SyncStatus.Expiring(message)
                } else {
                    syncStatus.value = MainViewModel.SyncStatus.Sent
                }
            }
        }
        else -> {
            syncStatus.value = MainViewModel.SyncStatus.Sent
        }
    }

    if (sendEmailRequest && this.emailInfo?.status != EmailInfo.EmailStatus.CONFIRMED) {
        AppLogger.logger.info("Sending email request")
        // Idle, Sending and Sent states end here without a send, so the Expiring text is what
        // SendingWithText carries.
        val pending = syncStatus.value as? MainViewModel.SyncStatus.Expiring ?: return
        syncStatus.value = MainViewModel.SyncStatus.SendingWithText(pending.expirationText)

        scope.launch {
            this@updateEmailInfo.sendEmailRequestCoroutine(pending)
        }
    }
}
