/*
 * Coroutine context element that catches uncaught coroutine exceptions and sends them to the app
 * logger at error level instead of rethrowing them.
 */
package app.blocked.ui;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.CoroutineExceptionHandler;
import logging.AppLogger;

public final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    @Override
    public final void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
        AppLogger.logger.e("Uncaught coroutine exception", exception);
    }

    /**
     * The given key becomes this element's key in the coroutine context; there is no default.
     */
    public LoggingExceptionHandler(CoroutineContext.Key key){
        super(key);
    }
}
