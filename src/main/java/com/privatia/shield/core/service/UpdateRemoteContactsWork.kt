/*
 * Deletes contact records in the background through WorkManager. The scheduler builds a one-off
 * request that needs a network connection and carries an optional contact id, and the worker then
 * removes that single record or, with no id, clears all records. Single deletions are enqueued as
 * independent requests, while clear-all runs as unique work so that a newer request replaces a
 * pending one.
 */
package com.privatia.shield.core.service

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import logging.AppLogger
import repository.ContactRepository
import androidx.work.WorkManager

class UpdateRemoteContactsWork(
    appContext: Context,
    params: WorkerParameters,
    private val contactsRepository: ContactRepository
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        AppLogger.info("UpdateRemoteContactsWork. Work started.")

        return try {
            // The presence of the key, not its value, decides the mode, because getLong cannot
            // return null; an id of 0 stored under the key still deletes record 0.
            val contactId = if (inputData.keyValueMap.containsKey(ContactIdKey)) {
                inputData.getLong(ContactIdKey, 0)
            } else {
                null
            }

            if (contactId != null) {
                contactsRepository.deleteRecordById(contactId.toLong())
            } else {
                contactsRepository.clearAllRecords()
            }

            Result.success()
        } catch (e: Exception) {
            AppLogger.error("Unable to update remote contacts", e)
            Result.failure()
        }
    }

    companion object {
        private const val ContactIdKey: String = "ContactIdKey"
        private const val WorkName = "UpdateRemoteContactsWork"
    }

        object UpdateRemoteContactsWorkScheduler {
            private fun buildWorkRequest(contactId: Long?): OneTimeWorkRequest {
                val builder = OneTimeWorkRequest.Builder(UpdateRemoteContactsWork::class.java)
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .setBackoffCriteria(
                        BackoffPolicy.LINEAR,
                        10,
                        TimeUnit.SECONDS
                    )
                    .addTag("STML")

                if (contactId != null) {
                    // Input data is attached only when there is an id, which is what makes doWork
                    // take the single-delete path.
                    val inputData: Data = Data.Builder()
                        .putLong(ContactIdKey, contactId)
                        .build()

                    builder.setInputData(inputData)
                }

                return builder.build()
            }

            fun enqueueWork(context: Context, contactId: Long?) {
                if (contactId != null) {
                    val rq = buildWorkRequest(contactId)
                    WorkManager.getInstance(context).enqueue(rq)
                } else {
                    // REPLACE cancels any clear-all still pending under WorkName and queues this
                    // one in its place.
                    WorkManager.getInstance(context).enqueueUniqueWork(
                        WorkName,
                        ExistingWorkPolicy.REPLACE,
                        buildWorkRequest(null)
                    )
                }
            }
        }
}
