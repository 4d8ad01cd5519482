/*
 * Coroutine body that posts an account-selected event with the captured address to a setup view
 * model's events. The create method copies the view model and the address into a fresh instance.
 * The invoke method builds that instance and runs its body at once. The body finishes without
 * suspending.
 */
package email.setup;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;

/**
 * Names the source function for stack traces and debuggers. The empty l list means the body has no
 * suspension points.
 */
@DebugMetadata(c="com.privatia.shield.email.ui.EmailAccountGmailSetupViewModel$setupFinished$1", f="EmailAccountGmailSetupViewModel.kt", l={}, m="invokeSuspend")
public final class SetupFinishedContinuation
extends SuspendLambda
implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final AccountSetupViewModel this$0;
    public final String $address;

    public SetupFinishedContinuation(AccountSetupViewModel accountSetupViewModel, String string, Continuation<? super SetupFinishedContinuation> continuation2) {
        super(2, (Continuation) continuation2);
        this.this$0 = accountSetupViewModel;
        this.$address = string;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object object, @NotNull Continuation<?> continuation2) {
        // Each launch gets its own instance, so the captured values are shared while the per-run
        // state is not.
        return (Continuation<Unit>) (Continuation) new SetupFinishedContinuation(this.this$0, this.$address, (Continuation) continuation2);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation2) {
        return ((SetupFinishedContinuation)(Object)this.create(coroutineScope, continuation2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object object) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the incoming result holds a failure, it is rethrown here, and no event is posted.
        ResultKt.throwOnFailure(object);
        // LiveData's postValue delivers on the main thread later. If several values are posted
        // before delivery, observers see only the last one.
        this.this$0.getEvents().postValue(new AccountSetupViewModel.Event.AccountSelected(this.$address));
        return Unit.INSTANCE;
    }
}
