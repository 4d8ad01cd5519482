/*
 * Turns one stored message with its conversation into the recent SMS row model, as a suspending
 * function of two arguments bound to the spam SMS view model. invoke builds a fresh instance
 * through create, which stores the message, then runs invokeSuspend. invokeSuspend reads that
 * message and builds the row from the owner's application and date formatter. It has no suspension
 * points, so the row comes back directly.
 */
package app.spam;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.galberia.ui.RecentSmsUi;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import xyz.fenvaria.messenger.shared.data.model.MessageWithConversation;

/**
 * The metadata names the view model lambda that Kotlin's coroutine debugging reports for this
 * body; l is empty because the body never suspends.
 */
@DebugMetadata(
        c = "com.privatia.shield.spam.ui.sms.SpamSmsViewModel$galbeRia$1$1",
        f = "SpamSmsViewModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class SpamSmsUiLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    // Filled in by create on the new instance before invokeSuspend reads it.
    public Object message;

    public final SpamSmsViewModel owner;

    @Override
    public final Object invoke(Object message, Object completion) {
        // Each call builds a fresh instance through create, so concurrent messages never share the
        // message field.
        return ((SpamSmsUiLambda) (Object) this.create(message, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object message, @NotNull Continuation<?> $completion) {
        SpamSmsUiLambda lambda = new SpamSmsUiLambda(this.owner, (Continuation) $completion);
        lambda.message = message;
        return (Continuation<Unit>) (Continuation) lambda;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown before any work; on the only entry, from invoke, it
        // is Unit.
        ResultKt.throwOnFailure($result);
        MessageWithConversation message = (MessageWithConversation)this.message;
        // fromMessage is called as a plain function, so the COROUTINE_SUSPENDED marker read above
        // is never returned and the row is the result.
        return RecentSmsUi.RecentSmsUiFactory.INSTANCE.fromMessage(this.owner.getApplication(), this.owner.formatLogDatetime, message);
    }

    public SpamSmsUiLambda(SpamSmsViewModel owner, Continuation<? super SpamSmsUiLambda> completion) {
        // Arity 2: the message plus the continuation.
        super(2, (Continuation) completion);
        this.owner = owner;
    }
}
