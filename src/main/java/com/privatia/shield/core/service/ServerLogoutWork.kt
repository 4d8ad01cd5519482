/*
 * Sends a profile update with the stored auth token in a Bearer header and asks WorkManager to
 * retry on failure.
 */
package com.privatia.shield.core.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import repository.AuthRepository

class ServerLogoutWork(
	private val loginRepository: AuthRepository,
	appContext: Context,
	params: WorkerParameters
) : CoroutineWorker(appContext, params) {

	override suspend fun doWork(): Result {
		val authToken = inputData.getString("auth_token_key")
		return try {
			loginRepository.updateProfile("Bearer  $authToken")
			Result.success()
		} catch (e: Exception) {
			// Stop retrying after three attempts
			if (runAttemptCount > 3) {
				Result.success()
			} else {
				Result.retry()
			}
		}
	}
}
