/*
 * Coroutine exception handler that logs the failing coroutine context and the throwable through
 * the app logger, then prints the stack trace.
 */
package app.galberia;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public LoggingExceptionHandler() {
        // Registers under CoroutineExceptionHandler.Key, the key coroutines use to look up their
        // exception handler.
        this(CoroutineExceptionHandler.Key);
    }

    public LoggingExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }

    @Override
    public final void handleException(@NotNull CoroutineContext coroutineContext, @NotNull Throwable throwable) {
        logging.AppLogger.logger.d("Unhandled coroutine exception in " + coroutineContext + ": " + throwable);
        throwable.printStackTrace();
    }
}
