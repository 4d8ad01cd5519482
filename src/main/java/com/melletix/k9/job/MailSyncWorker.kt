package com.melletix.k9.job

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.melletix.k9.Preferences
import com.melletix.k9.controller.MessagingController

/**
 * Brings the mail of one account (input "accountUuid") or, without one, of every account up to
 * date with its server. An unknown account has nothing to sync.
 */
class MailSyncWorker(
    private val messagingController: MessagingController,
    private val preferences: Preferences,
    context: Context,
    parameters: WorkerParameters,
) : Worker(context, parameters) {

    override fun doWork(): Result {
        val accountUuid = inputData.getString(EXTRA_ACCOUNT_UUID)
        val accounts = if (accountUuid == null) preferences.accounts else listOfNotNull(preferences.getAccount(accountUuid))
        accounts.forEach { messagingController.performMailSync(it, false) }
        return Result.success()
    }

    companion object {
        const val EXTRA_ACCOUNT_UUID = "accountUuid"
    }
}
