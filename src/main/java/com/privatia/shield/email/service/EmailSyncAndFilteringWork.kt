/*
 * Runs as a WorkManager coroutine job that syncs one mail account, searches its inbox for recent
 * messages and moves the ones judged blockable into the account's spam folder. A run whose input
 * carries "accountType" rebuilds the schedule instead: it cancels work under both account-type
 * tags and enqueues one periodic request per filtering account through WorkScheduler. The
 * per-account path awaits MessageCollectingListener for the search results. It then loads each
 * message remotely and awaits MessageLoadListener, whose shared fail flag decides whether the last
 * filtered date advances.
 */
package com.privatia.shield.email.service

import accounthelpers.AccountTimeHelper
import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.melletix.k9.Account
import com.melletix.k9.Preferences
import com.melletix.k9.controller.MessagingController
import com.melletix.k9.mail.internet.BinaryTempFileBody
import com.melletix.k9.mailstore.LocalMessage
import com.melletix.k9.mailstore.MessageFulltextExtractor
import com.melletix.k9.search.LocalSearch
import com.melletix.k9.search.SearchSpecification
import com.privatia.shield.core.domain.model.EmailFilteringInfoV2
import com.privatia.shield.email.domain.model.AccountType
import app.email.EmailListUseCase
import app.email.EmailMoveUseCase
import app.email.GetEmailFilteringInfo
import app.email.GetUserEmailRestrictions
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withContext
import logging.AppLogger
import app.mail.helpers.EmailUtils
import stml.shield.stmlsmscommon.domain.usecases.CheckShouldBeBlocked
import stml.shield.stmlsmscommon.utils.DispatchersProvider
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

class EmailSyncAndFilteringWork(
    private val messagingController: MessagingController,
    private val preferences: Preferences,
    private val dispatchersProvider: DispatchersProvider,
    private val getEmailFilteringInfo: GetEmailFilteringInfo,
    private val checkShouldBeBlocked: CheckShouldBeBlocked,
    private val putEmailLastFilteredDate: EmailMoveUseCase,
    private val getEmailLastFilteredDate: EmailListUseCase,
    private val getUserEmailRestrictions: GetUserEmailRestrictions,
    context: Context,
    parameters: WorkerParameters,
) :
    CoroutineWorker(context, parameters) {

    private val accountTimeHelper = AccountTimeHelper()

    class WorkScheduler {

        companion object {

            /**
             * Work tagged with this account's UUID is cancelled first, so repeated calls leave one
             * request from here per account. The interval is read as milliseconds, so a
             * syncFrequency of 900000 gives 15 minutes, and WorkManager raises shorter periods to
             * its 15-minute minimum. Retries back off linearly from 10 seconds.
             */
            fun enqueuePeriodicSync(filteringInfo: EmailFilteringInfoV2, context: Context) {
                WorkManager.getInstance(context)
                    .cancelAllWorkByTag(filteringInfo.accountUuid)
                WorkManager.getInstance(context).enqueue(
                    PeriodicWorkRequestBuilder<EmailSyncAndFilteringWork>(
                        repeatInterval = filteringInfo.syncFrequency,
                        repeatIntervalTimeUnit = TimeUnit.MILLISECONDS,
                    )
                        .setBackoffCriteria(
                            BackoffPolicy.LINEAR,
                            10,
                            TimeUnit.SECONDS,
                        )
                        .setConstraints(
                            Constraints.Builder()
                                .setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                        )
                        .setInputData(
                            workDataOf(
                                "accountUuid" to filteringInfo.accountUuid,
                                "runMailSync" to true
                            )
                        )
                        .addTag("STML")
                        .addTag(filteringInfo.accountUuid)
                        .build()
                )
            }
        }
    }

    /**
     * Every path that ends without throwing returns success from the last line, because values
     * returned inside withContext are discarded; only an exception leads to retry or failure.
     */
    override suspend fun doWork(): Result {
        AppLogger.logger.log("started filtering email")
        val fail = Ref.BooleanRef()
        // The temp directory is set before any message body is loaded below.
        BinaryTempFileBody.setTempDirectory(applicationContext.cacheDir)
        try {
            withContext(dispatchersProvider.io()) {
                val runMailSync =
                    inputData.getBoolean("runMailSync", true)
                val accountType = inputData.getString("accountType")
                // Rescheduling branch: it filters no mail and only replaces the periodic requests.
                if (accountType != null) {
                    val emailFilteringInfos = getEmailFilteringInfo.emailRepository.getEmailFilteringAccounts()
                    WorkManager.getInstance(applicationContext)
                        .cancelAllWorkByTag(AccountType.MAIN_ACCOUNT.serialize())
                    WorkManager.getInstance(applicationContext)
                        .cancelAllWorkByTag(AccountType.ADDITIONAL_ACCOUNT.serialize())
                    emailFilteringInfos.forEach {
                        WorkScheduler.enqueuePeriodicSync(
                            filteringInfo = it,
                            context = applicationContext
                        )
                    }
                    return@withContext Result.success()
                }

                // An account UUID that is not in the filtering list ends the run as a success, so
                // no retry is scheduled.
                val emailFilteringInfo = getEmailFilteringInfo.emailRepository.getEmailFilteringAccounts().find {
                    it.accountUuid == inputData.getString("accountUuid")
                } ?: return@withContext Result.success()
                // restrictions are looked up by the account's position in the list
                getEmailFilteringInfo.emailRepository.getEmailFilteringAccounts().forEachIndexed { index, item ->
                    if (item.accountUuid == emailFilteringInfo.accountUuid) {
                        val shouldReturn = getUserEmailRestrictions(index)
                        if (shouldReturn) {
                            return@withContext Result.success()
                        }
                    }
                }
                val account = preferences.getAccount(emailFilteringInfo.accountUuid) as Account
                val folderId: Long = accountTimeHelper.getInboxFolderId(account)

                val lastFilteredDate =
                    getEmailLastFilteredDate.emailRepository.getLastFilteredDate(emailFilteringInfo.accountUuid)
                // The time is taken before the sync and the filtering and is stored as the last
                // filtered date, so the next run's window starts two hours before this run began;
                // for example, a time of 10,000,000 gives a next threshold of 2,800,000.
                val time = System.currentTimeMillis()
                if (runMailSync) {
                    messagingController.performMailSync(
                        preferences.getAccount(emailFilteringInfo.accountUuid),
                        false
                    )
                }

                val search = LocalSearch()
                // also re-check messages from the two hours before the last run
                search.and(
                    SearchSpecification.SearchField.DATE,
                    (lastFilteredDate - 60 * 60 * 1000 * 2).toString(),
                    SearchSpecification.Attribute.GREATER_THAN
                )
                search.addAccountUuid(emailFilteringInfo.accountUuid)
                search.addAllowedFolder(folderId)
                // Results arrive through listener callbacks; the await below suspends until the
                // search reports that it is finished.
                val deferred = CompletableDeferred<Set<LocalMessage>>()
                messagingController.searchLocalMessages(
                    search,
                    MessageCollectingListener(HashSet(), deferred)
                )
                val messages = deferred.await()
                AppLogger.logger.log("Messages found: ${messages.size}")
                account.setMarkMessageAsReadOnView(false)
                // Messages are handled one at a time, and each remote load is awaited before the
                // local copy is read back.
                messages.forEach { messageFromDb ->
                    val deferred = CompletableDeferred<Unit>()
                    messagingController.loadMessageRemote(
                        account,
                        folderId,
                        messageFromDb.uid,
                        MessageLoadListener(deferred, fail)
                    )
                    // Resumes after either the success or the failure callback; after a failure
                    // the message is still reloaded locally and checked.
                    deferred.await()
                    // If the local load returns null, !! throws, and the catch below turns that
                    // into a retry.
                    val message =
                        messagingController.loadMessage(account, folderId, messageFromDb.uid)!!
                    // The same message is extracted twice, with true and with false, and the two
                    // text forms go to the block check as separate arguments.
                    val plainText = MessageFulltextExtractor().extractText(message, true)
                    val nonTrimmedText = MessageFulltextExtractor().extractText(message, false)
                    val ips = EmailUtils.extractIpAddresses(message)

                    // Sender address and name come from the first From entry and are null when
                    // that list is empty.
                    val shouldBeBlocked = checkShouldBeBlocked(
                        messageFromDb.uid!!,
                        messageFromDb.from.firstOrNull()?.address,
                        messageFromDb.from.firstOrNull()?.personal,
                        messageFromDb.subject,
                        nonTrimmedText,
                        ips.filterNotNull(),
                        plainText
                    )
                    AppLogger.logger.log("Mail should be blocked from ${messageFromDb.from.firstOrNull()?.address}: $shouldBeBlocked")
                    if (shouldBeBlocked) {
                        val reference = message.makeMessageReference()
                        val spamFolderId = emailFilteringInfo.spamFolderId as Long
                        messagingController.moveMessage(
                            account,
                            folderId,
                            reference,
                            spamFolderId
                        )
                    }
                }
                // If any remote load failed, the date is not advanced, so the next run scans the
                // same window again.
                if (!fail.element) {
                    putEmailLastFilteredDate.emailRepository.setLastFilteredDate(
                        time,
                        emailFilteringInfo.accountUuid
                    )
                }

            }
        } catch (e: Exception) {
            // runAttemptCount starts at 0, so an exception on attempts 0 to 3 asks for a retry and
            // an exception on the fifth attempt (count 4) returns failure.
            return if (runAttemptCount > 3) Result.failure() else Result.retry()
        }
        return Result.success()
    }


}
