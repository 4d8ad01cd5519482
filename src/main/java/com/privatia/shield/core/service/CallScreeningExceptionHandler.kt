/*
 * Logs and prints the stack trace of any exception that escapes a coroutine whose context holds
 * this element, registered under the key the caller passes in.
 */
package com.privatia.shield.core.service

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import logging.AppLogger

class CallScreeningExceptionHandler(key: CoroutineContext.Key<*>) :
	AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
	override fun handleException(context: CoroutineContext, exception: Throwable) {
		AppLogger.logger.error("Exception during call screening", exception)
		exception.printStackTrace()
	}
}
