/*
 * Coroutine exception handler that logs every uncaught throwable through AppLogger with a fixed
 * message and also prints its stack trace. The caller supplies its context key.
 */
package ralnetec.ui;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.CoroutineExceptionHandler;
import logging.AppLogger;

public final class RecentEmailsExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    /**
     * The key passed here is the one this element is stored under in a coroutine context.
     */
    public RecentEmailsExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }

    @Override
    public final void handleException(@NotNull CoroutineContext coroutineContext, @NotNull Throwable throwable) {
        AppLogger.logger.log("exception handler not implemented. RecentEmailsAdapter", throwable);
        throwable.printStackTrace();
    }
}
