/*
 * Screens incoming calls in a coroutine on an IO dispatcher and answers the system with a block or
 * allow response. The block check runs only when loginRepository.isSignedIn returns false;
 * otherwise, or when the check says no, the call is allowed.
 */
package com.privatia.shield.core.service

import android.telecom.Call
import integration.BaseCallScreeningService
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.AppLogger
import repository.AuthRepository
import datasource.FilterSource
import stml.shield.stmlsmscommon.domain.model.FilteringSettings
import stml.shield.stmlsmscommon.domain.service.BlockingAnalyticsService
import stml.shield.stmlsmscommon.domain.usecases.CheckShouldBeBlocked
import stml.shield.stmlsmscommon.utils.DispatchersProvider

class StmlCallScreeningService : BaseCallScreeningService() {
	@Inject
	lateinit var filteringRepository: FilterSource

	@Inject
	lateinit var checkShouldBeBlocked: CheckShouldBeBlocked

	@Inject
	lateinit var dispatcherProvider: DispatchersProvider

	@Inject
	lateinit var loginRepository: AuthRepository

	@Inject
	lateinit var blockingAnalyticsService: BlockingAnalyticsService

	/**
	 * The SupervisorJob keeps one failing screening coroutine from cancelling the others, and the
	 * handler logs whatever escapes.
	 */
	private val exceptionHandler = CallScreeningExceptionHandler(CoroutineExceptionHandler.Key)
	private val coroutineScopeHolder = SupervisorJob()

	/**
	 * Lazy so that dispatcherProvider is read on first use, after injection, and not during
	 * construction while the lateinit field is unset.
	 */
	private val serviceScope: CoroutineScope by lazy {
		CoroutineScope(dispatcherProvider.io() + coroutineScopeHolder + exceptionHandler)
	}

	override fun onScreenCall(callDetails: Call.Details) {
		// Settings are read only for the log line; a null value falls back to the default
		// FilteringSettings.
		val filteringSettings = filteringRepository.getFilteringSettings() ?: FilteringSettings()
		AppLogger.logger.info("Onscreen call. ${callDetails.handle}. Filtering settings: $filteringSettings")

		serviceScope.launch {
			// isSignedIn answers whether the session expired (StmlLoginRepository): then calls are never blocked.
			if (!loginRepository.isSignedIn()) {
				// Only a tel: handle yields a number; any other scheme or a missing handle passes
				// null to the check.
				val callerNumber = callDetails.handle?.let {
					if (it.scheme == "tel") it.schemeSpecificPart else null
				}

				if (checkShouldBeBlocked(callerNumber)) {
					// Blocked calls are silenced, rejected and disallowed, yet still shown in a
					// notification and kept in the call log.
					respondToCall(callDetails, CallResponse.Builder().apply {
						setSilenceCall(true)
						setRejectCall(true)
						setDisallowCall(true)
						setSkipNotification(false)
						setSkipCallLog(false)
					}.build())

					blockingAnalyticsService.logCallBlocked()
					return@launch
				}
			}

			respondToCall(callDetails, CallResponse.Builder().apply {
				setSilenceCall(false)
				setRejectCall(false)
				setDisallowCall(false)
				setSkipNotification(false)
				setSkipCallLog(false)
			}.build())
		}
	}
}
