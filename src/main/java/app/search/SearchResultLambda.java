/*
 * Suspend lambda that handles one search result for the view model by logging it and posting false
 * to the loading LiveData. create makes a copy with its first argument stored in result, and
 * invoke builds that copy and runs it. invokeSuspend does the work without suspending, so it
 * returns Unit straight away.
 */
package app.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import search.SearchResult;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import logging.AppLogger;

@DebugMetadata(c = "com.privatia.shield.blocked.ui.search.MainSearchViewModel$_searchResult$1$4", f = "MainSearchViewModel.kt", l = {}, m = "invokeSuspend")
public final class SearchResultLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public Object result;

    public final MainSearchViewModel viewModel;

    public SearchResultLambda(MainSearchViewModel mainSearchViewModel, Continuation<? super SearchResultLambda> continuation2) {
        super(2, (Continuation) continuation2);
        this.viewModel = mainSearchViewModel;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation2) {
        SearchResultLambda lambda = new SearchResultLambda(this.viewModel, (Continuation) continuation2);
        // The incoming value is kept on the copy, not on this instance, so each call reads its own
        // argument.
        lambda.result = obj;
        return (Continuation) lambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SearchResultLambda) (Object) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object o) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value is a failure, so a failed result never reaches the cast
        // below.
        ResultKt.throwOnFailure(o);
        SearchResult searchResult =
                (SearchResult) this.result;
        AppLogger.INSTANCE.log("MainSearchResult: " + searchResult);
        this.viewModel.isLoading.postValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
