/*
 * Background worker that moves one message, named by the EXTRA_MESSAGE_UID input, into the spam
 * folder set in its account's filtering settings. It finds the account and folder through
 * EmailUtils, picks the filtering entry whose accountUuid matches, loads the message and has
 * MessagingController move it. Missing input, an unresolved message or an account without
 * filtering settings return success, so WorkManager does not run the work again.
 */
package com.privatia.shield.email.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.melletix.k9.controller.MessagingController
import logging.AppLogger
import app.mail.helpers.EmailUtils
import app.email.GetEmailFilteringInfo

class EmailBlockWork(
    val messagingController: MessagingController,
    val getEmailFilteringInfo: GetEmailFilteringInfo,
    context: Context,
    parameters: WorkerParameters
) : CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result {
        AppLogger.logger.log("EmailBlockWork. started moving email")
        try {
            val messageUid = inputData.getString("EXTRA_MESSAGE_UID") ?: return Result.success()
            val accountFolder = EmailUtils.getAccountAndFolderId(messagingController, messageUid)
                ?: return Result.success()
            val account = accountFolder.first
            val folderId = accountFolder.second
            val filteringInfo =
                getEmailFilteringInfo.emailRepository.getEmailFilteringAccounts()
                    .find { it.accountUuid == account.uuid } ?: return Result.success()
            val message = messagingController.loadMessage(account, folderId, messageUid)

            // Already in the spam folder, nothing to move
            if (folderId == filteringInfo.spamFolderId as Long) {
                return Result.success()
            }

            // If loadMessage returned null, the !! throws inside the try and the worker retries
            // like any other failure.
            messagingController.moveMessage(
                account,
                folderId,
                message!!.makeMessageReference(),
                filteringInfo.spamFolderId as Long
            )
        } catch (e: Exception) {
            // runAttemptCount starts at 0, so the fifth and later runs that throw end as failure;
            // earlier ones retry.
            if (runAttemptCount > 3) {
                return Result.failure()
            }

            return Result.retry()
        }

        return Result.success()
    }
}
