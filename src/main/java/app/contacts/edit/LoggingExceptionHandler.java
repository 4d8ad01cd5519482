package app.contacts.edit;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import logging.AppLogger;

import org.jetbrains.annotations.NotNull;

/**
 * Coroutine context element whose handler only writes a debug log line; the exception is neither
 * rethrown nor recorded.
 */
public final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
   @Override
   public final void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
      AppLogger.INSTANCE.d("exception handler not implemented");
   }

   public LoggingExceptionHandler(CoroutineContext.Key key) {
      super(key);
   }
}
