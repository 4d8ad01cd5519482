/*
 * Suspend lambda that turns one MessageWithConversation into a RecentSmsUi through
 * RecentSmsUiFactory, using the view model's application and log date formatter. invoke builds a
 * fresh instance through create with the item bound to message, then runs invokeSuspend on that
 * instance. invokeSuspend returns the mapped value directly and never suspends.
 */
package app.galberia;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.galberia.ui.RecentSmsUi;
import xyz.fenvaria.messenger.shared.data.model.MessageWithConversation;

@kotlin.coroutines.jvm.internal.DebugMetadata(
    c = "com.privatia.shield.blocked.ui.sms.GalbeRiaViewModel$galbeRia$1$1",
    f = "GalbeRiaViewModel.kt",
    l = {},
    m = "invokeSuspend"
)
public final class RecentSmsUiLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    // Item bound by create; invokeSuspend casts it to MessageWithConversation.
    public Object message;
    public final RecentSmsViewModel viewModel;

    public RecentSmsUiLambda(RecentSmsViewModel viewModel, Continuation<? super RecentSmsUiLambda> continuation) {
        // Arity 2 counts the item and the continuation.
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object value, @NotNull Continuation<?> completion) {
        RecentSmsUiLambda recentSmsUiLambda = new RecentSmsUiLambda(this.viewModel, (Continuation) completion);
        recentSmsUiLambda.message = value;
        return (Continuation) recentSmsUiLambda;
    }

    // The item cast throws ClassCastException for anything but a MessageWithConversation.
    public final Object invoke(Object item, Object completion) {
        return ((RecentSmsUiLambda) (Object) this.create((MessageWithConversation) item, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        Object suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here before any mapping is done.
        kotlin.ResultKt.throwOnFailure(result);
        return RecentSmsUi.RecentSmsUiFactory.INSTANCE.fromMessage(this.viewModel.getApplication(), this.viewModel.getLogDateFormatter(), (MessageWithConversation) this.message);
    }
}
