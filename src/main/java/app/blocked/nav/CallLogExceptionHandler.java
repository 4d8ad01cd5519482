/*
 * Hands every uncaught exception from a coroutine whose context holds this element to the app
 * logger at debug level, together with the throwable.
 */
package app.blocked.nav;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import logging.AppLogger;

import org.jetbrains.annotations.NotNull;

// Coroutine exception handler that logs exceptions from call log work
public final class CallLogExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler
{
    /**
     * The caller picks the key under which this element sits in a coroutine context.
     */
    public CallLogExceptionHandler (CoroutineContext.Key key)
    {
        super(key);
    }

    @Override
    public void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception)
    {
        AppLogger.INSTANCE.d("Call log exception", exception);
    }
}
