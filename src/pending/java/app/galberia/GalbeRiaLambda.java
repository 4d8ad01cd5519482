package app.galberia;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.galberia.ui.GalbeRiaUi;
import xyz.fenvaria.messenger.shared.data.model.MessageWithConversation;

/**
 * Coroutine body that maps one MessageWithConversation to a GalbeRiaUi item.
 */
@vn.e_2(
    c = "com.privatia.shield.blocked.ui.sms.GalbeRiaViewModel$galbeRia$1$1",
    f = "GalbeRiaViewModel.kt",
    l = {},
    m = "invokeSuspend"
)
public final class GalbeRiaLambda extends vn.i_2 implements Function2 {
    public Object message;
    public final GalbeRiaViewModel viewModel;

    public GalbeRiaLambda(GalbeRiaViewModel viewModel, tn.a_2<? super GalbeRiaLambda> continuation) {
        super(2, (tn.a_2) continuation);
        this.viewModel = viewModel;
    }

    @Override
    @NotNull
    public final tn.a_2<Unit> create(Object value, @NotNull tn.a_2<?> completion) {
        // Each call gets a fresh instance holding its own argument, so concurrent invocations
        // never share message.
        GalbeRiaLambda galbeRiaLambda = new GalbeRiaLambda(this.viewModel, (tn.a_2) completion);
        galbeRiaLambda.message = value;
        return (tn.a_2) galbeRiaLambda;
    }

    public final Object invoke(Object item, Object completion) {
        return ((GalbeRiaLambda) this.create((MessageWithConversation) item, (tn.a_2) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        un.a_2 suspended = un.a_2.COROUTINE_SUSPENDED;
        on.m_2.b(result);
        // Has no suspension point: it always completes at once and returns the built item.
        return GalbeRiaUi.GalbeRiaUiFactory.fromMessage(this.viewModel.getApplication(), this.viewModel.logDateFormatter, (MessageWithConversation) this.message);
    }
}
