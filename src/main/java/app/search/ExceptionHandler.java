package app.search;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * The coroutine SearchExceptionHandler launches on the view model's scope for an external service's
 * error (written from that caller): on the main thread it sets the search state the screen shows as
 * the common app error, SearchLoading.
 */
public final class ExceptionHandler extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MainSearchViewModel viewModel;

    public ExceptionHandler(MainSearchViewModel viewModel, Continuation<? super ExceptionHandler> completion) {
        // Arity 2: the scope plus the continuation.
        super(2, (Continuation) completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((ExceptionHandler) (Object) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object scope, @NotNull Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ExceptionHandler(this.viewModel, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        ResultKt.throwOnFailure(result);
        this.viewModel.searchState.setValue(MainSearchViewModel.SearchState.SearchLoading.INSTANCE);
        return Unit.INSTANCE;
    }
}
