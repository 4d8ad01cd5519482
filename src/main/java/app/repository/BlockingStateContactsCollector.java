/*
 * Suspend lambda that filters a list of contacts by one BlockingState without suspending. The
 * repository and state are captured at construction, create copies them onto a fresh instance
 * along with the incoming list, and invokeSuspend hands all three to
 * StmlContactsRepository.filterByBlockingState.
 */
package app.repository;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;
import kotlin.ResultKt;
import stml.shield.stmlsmscommon.data.model.BlockingState;

@DebugMetadata(
        c = "com.privatia.shield.core.data.StmlContactsRepository$findGroupedContactByQuery$2$1",
        f = "StmlContactsRepository.kt",
        l = {},
        m = "invokeSuspend"
)
public final class BlockingStateContactsCollector extends SuspendLambda implements Function2<Object, Object, Object> {

    // Captured once and reused unchanged by every copy that create makes.
    public final BlockingState state;

    public Object items;

    // Repository passed back into the static filter as its first argument.
    public final StmlContactsRepository repository;

    public BlockingStateContactsCollector(StmlContactsRepository repository, BlockingState state, Continuation<? super BlockingStateContactsCollector> completion){
        // Arity is fixed at 2 here: the list plus the continuation.
        super(2, (Continuation) completion);
        this.repository = repository;
        this.state = state;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object value, @NotNull Continuation<?> completion) {
        // Copies carry over the captured repository and state, so only the list differs between
        // calls.
        BlockingStateContactsCollector collector = new BlockingStateContactsCollector(repository, state, (Continuation<? super BlockingStateContactsCollector>) completion);
        collector.items = value;
        return (Continuation<Unit>) (Continuation) collector;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each call goes through create, so the stored list belongs to one invocation only.
        return ((BlockingStateContactsCollector) (Object) this.create((List)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown before filtering.
        ResultKt.throwOnFailure(result);
        List items = (List) this.items;
        // The filter's return value becomes this lambda's result directly.
        return StmlContactsRepository.filterByBlockingState(repository, items, state);
    }
}
