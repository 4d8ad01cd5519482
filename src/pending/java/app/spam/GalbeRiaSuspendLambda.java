package app.spam;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import continuations.Continuation2;
import intrinsics.CoroutineSingletons;
import app.galberia.ui.GalbeRiaUi;
import on.ResultKt;
import suspendlambdas.DebugMetadata;
import suspendlambdas.SuspendLambda;
import xyz.fenvaria.messenger.shared.data.model.MessageWithConversation;

@DebugMetadata(
        c = "com.privatia.shield.spam.ui.sms.SpamSmsViewModel$galbeRia$1$1",
        f = "SpamSmsViewModel.kt",
        l = {},
        m = "invokeSuspend"
)
public final class GalbeRiaSuspendLambda extends SuspendLambda implements Function2 {
    // Filled in by create on the new instance before invokeSuspend reads it.
    public Object message;

    public final SpamSmsViewModel owner;

    @Override
    public final Object invoke(Object message, Object completion) {
        // Each call builds a fresh instance through create, so concurrent messages never share the
        // message field.
        return ((GalbeRiaSuspendLambda) (Object) this.create(message, (Continuation2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    @NotNull
    public final Continuation2<Unit> create(Object message, @NotNull Continuation2<?> $completion) {
        GalbeRiaSuspendLambda lambda = new GalbeRiaSuspendLambda(this.owner, (Continuation2) $completion);
        lambda.message = message;
        return (Continuation2<Unit>) (Continuation2) lambda;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.checkFailure($result);
        MessageWithConversation message = (MessageWithConversation)this.message;
        return GalbeRiaUi.GalbeRiaUiFactory.fromMessage(this.owner.getApplication(), this.owner.formatLogDatetime, message);
    }

    public GalbeRiaSuspendLambda(SpamSmsViewModel owner, Continuation2<? super GalbeRiaSuspendLambda> completion) {
        // Arity 2: the message plus the continuation.
        super(2, (Continuation2) completion);
        this.owner = owner;
    }
}
