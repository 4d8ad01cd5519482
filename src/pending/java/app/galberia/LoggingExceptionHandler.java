package app.galberia;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

import wq.i0_2;

public final class LoggingExceptionHandler extends AbstractCoroutineContextElement implements i0_2 {
    public LoggingExceptionHandler(CoroutineContext.Key key) {
        super(key);
    }

    @Override
    public final void handleException(@NotNull CoroutineContext coroutineContext, @NotNull Throwable throwable) {
        xs.a_2.a.d("exception handler not implemented");
        throwable.printStackTrace();
    }
}
