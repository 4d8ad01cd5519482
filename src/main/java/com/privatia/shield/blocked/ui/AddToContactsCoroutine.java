/*
 * Coroutine body that asks the UI to open the add-contact screen. When run, it posts an
 * OpenAddContactEvent to the view model's uiEvents. The event is built from the contact name and
 * the view model's current type, origin, display, first and last names, and premium-lookup flag.
 * It then posts true to isToggling and returns Unit without suspending.
 */
package com.privatia.shield.blocked.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.privatia.shield.blocked.ui.RecentCallMenuViewModel$addToContacts$1", f = "RecentCallMenuViewModel.kt", l = {}, m = "invokeSuspend")
public final class AddToContactsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String contactName;
    public final RecentCallMenuViewModel viewModel;

    public AddToContactsCoroutine(RecentCallMenuViewModel viewModel, String str, Continuation<? super AddToContactsCoroutine> continuation) {
        // Arity 2 matches Function2: the coroutine scope and the continuation.
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.contactName = str;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object obj, @NotNull Continuation<?> continuation) {
        // Makes a fresh instance for each launch, carrying the same view model and name; the scope
        // argument is not used.
        return (Continuation<Unit>) (Continuation) new AddToContactsCoroutine(this.viewModel, this.contactName, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AddToContactsCoroutine) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any event is posted.
        ResultKt.throwOnFailure(obj);
        // postValue can be called from any thread and delivers the value on the main thread, so
        // the event and the toggle flag arrive there in that order.
        this.viewModel.getUiEvents().postValue(new RecentCallMenuViewModel.RecentCallMenuEvent.OpenAddContactEvent(this.contactName, this.viewModel.getType(), this.viewModel.getOrigin(), this.viewModel.getDisplayName(), this.viewModel.getFirstName(), this.viewModel.getLastName(), this.viewModel.isPremiumLookup()));
        this.viewModel.isToggling.postValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
