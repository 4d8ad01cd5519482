/*
 * Restores email filtering state from the local cache when none is present. If the filtering
 * accounts list is non-empty it stops at once; a null or empty list leads to loading account user
 * info, restoring filtering from the cache, then updating the remote filtering accounts, in that
 * order.
 */
package com.privatia.shield.core.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import repository.EmailPayloadProcessor
import logging.AppLogger
import repository.AccountStore

class RestoreLocallyStoredEmailInfoWork(
	appContext: Context,
	params: WorkerParameters,
	private val userRepository: AccountStore,
	private val emailRepository: EmailPayloadProcessor,
) : CoroutineWorker(appContext, params) {

	override suspend fun doWork(): Result {
		AppLogger.logger.info("Started local email settings restore")
		val settings = emailRepository.getEmailFilteringAccounts()
		// Nothing to restore when filtering info is already present
		if (settings?.isNotEmpty() == true) {
			return Result.success()
		}

		userRepository.getAccountUserInfo()
		emailRepository.restoreFilteringFromCache()
		emailRepository.updateRemoteEmailFilteringAccounts()

		return Result.success()
	}
}
