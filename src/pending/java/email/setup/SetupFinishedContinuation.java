package email.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import concurrency.CoroutineScope;
import coroutines.Continuation2;
import coroutinesinternal.DebugMetadata;
import coroutinesinternal.SuspendLambda;
import intrinsics.CoroutineSingletons;
import on.ResultKt;

/**
 * Coroutine body that posts AccountSelected with the captured address to the view model's events,
 * then returns.
 */
@DebugMetadata(c="com.privatia.shield.email.ui.EmailAccountGmailSetupViewModel$setupFinished$1", f="EmailAccountGmailSetupViewModel.kt", l={}, m="invokeSuspend")
public final class SetupFinishedContinuation
extends SuspendLambda
implements Function2<CoroutineScope, Continuation2<? super Unit>, Object> {
    public final AccountSetupViewModel this$0;
    public final String $address;

    public SetupFinishedContinuation(AccountSetupViewModel accountSetupViewModel, String string, Continuation2<? super SetupFinishedContinuation> continuation2) {
        this.this$0 = accountSetupViewModel;
        this.$address = string;
        super(2, (Continuation2) continuation2);
    }

    @Override
    @NotNull
    public final Continuation2<Unit> create(Object object, @NotNull Continuation2<?> continuation2) {
        // Each call builds a new instance with the same view model and address, so each run has
        // its own state.
        return (Continuation2<Unit>) (Continuation2) new SetupFinishedContinuation(this.this$0, this.$address, (Continuation2) continuation2);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation2<? super Unit> continuation2) {
        return ((SetupFinishedContinuation)(Object)this.create(coroutineScope, continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, before anything is posted.
        ResultKt.throwOnFailure(object);
        // Never suspends: it posts exactly once and returns Unit.
        this.this$0.events.postValue(new AccountSetupViewModel.Event.AccountSelected(this.$address));
        return Unit.INSTANCE;
    }
}
