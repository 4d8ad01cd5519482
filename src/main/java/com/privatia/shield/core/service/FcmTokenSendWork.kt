/*
 * Fetches the current Firebase Messaging token and passes it to AuthRepository.storeCredentials.
 * The Scheduler companion enqueues this job as unique work that needs a connected network. A new
 * request replaces any pending one with the same name. If fetching the token throws, the job asks
 * WorkManager to retry.
 */
package com.privatia.shield.core.service

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import repository.AuthRepository
import java.util.concurrent.TimeUnit

class FcmTokenSendWork @AssistedInject constructor(
    val loginRepository: AuthRepository,
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val token = try {
            // Tasks.await blocks this worker's thread until the token task finishes. A failed task
            // or any other exception returns retry instead of failure.
            Tasks.await(FirebaseMessaging.getInstance().token)
        } catch (e: Exception) {
            return Result.retry()
        }
        loginRepository.storeCredentials(token)
        return Result.success()
    }

    companion object Scheduler {

        fun enqueue(context: Context) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                "FcmTokenSendWork", ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<FcmTokenSendWork>().setBackoffCriteria(
                    BackoffPolicy.LINEAR,
                    10, TimeUnit.SECONDS
                ).setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                    .addTag("STML")
                    .build()
            )
        }
    }


}
