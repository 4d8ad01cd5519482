/*
 * Acts as the CoroutineExceptionHandler element of a coroutine context. It logs any uncaught
 * coroutine exception at error level through AppLogger.
 */
package com.privatia.shield.sms.ui.messages

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import logging.AppLogger

internal class CoroutineExceptionLogger : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLogger.logger.error("exception handler not implemented", exception)
    }
}
