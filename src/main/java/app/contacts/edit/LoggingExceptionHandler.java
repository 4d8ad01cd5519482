package app.contacts.edit;

import kotlinx.coroutines.CoroutineExceptionHandler;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import logging.AppLogger;

import org.jetbrains.annotations.NotNull;

/**
 * Coroutine context element whose handler writes a debug log line describing the exception; the
 * exception is not rethrown.
 */
public final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
   @Override
   public final void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
      AppLogger.INSTANCE.d("Unhandled coroutine exception in " + context + ": " + exception);
   }

   public LoggingExceptionHandler(CoroutineContext.Key key) {
      super(key);
   }
}
