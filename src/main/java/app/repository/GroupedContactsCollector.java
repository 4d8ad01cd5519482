/*
 * Suspend lambda that filters grouped contacts by a SortAndFilteringOptions query without
 * suspending. The repository and query are captured at construction, create copies them onto a
 * fresh instance along with the incoming list, and invokeSuspend hands all three to
 * StmlContactsRepository.filterByOptions.
 */
package app.repository;

import java.util.List;

import calllog.SortAndFilteringOptions;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;
import kotlin.ResultKt;

@DebugMetadata(
        c = "com.privatia.shield.core.data.StmlContactsRepository$findGroupedContactByQuery$1$1",
        f = "StmlContactsRepository.kt",
        l = {},
        m = "invokeSuspend"
)
public final class GroupedContactsCollector extends SuspendLambda implements Function2<Object, Object, Object> {

    // Captured once and reused unchanged by every copy that create makes.
    public final SortAndFilteringOptions query;

    public Object groups;

    // Repository passed back into the static filter as its first argument.
    public final StmlContactsRepository repository;

    public GroupedContactsCollector(StmlContactsRepository repository, SortAndFilteringOptions query, Continuation<? super GroupedContactsCollector> completion){
        // Arity is fixed at 2 here: the group list plus the continuation.
        super(2, (Continuation) completion);
        this.repository = repository;
        this.query = query;
    }

    @Override
    @NotNull
    public final Continuation<Unit> create(Object value, @NotNull Continuation<?> completion) {
        // Copies carry over the captured repository and query, so only the list differs between
        // calls.
        GroupedContactsCollector collector = new GroupedContactsCollector(repository, query, (Continuation<? super GroupedContactsCollector>) completion);
        collector.groups = value;
        return (Continuation<Unit>) (Continuation) collector;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Routing through create keeps each invocation's list on its own instance.
        return ((GroupedContactsCollector) (Object) this.create((List)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed incoming result is rethrown before filtering.
        ResultKt.throwOnFailure(result);
        List groups = (List) this.groups;
        // The filter's return value becomes this lambda's result directly.
        return StmlContactsRepository.filterByOptions(repository, groups, query);
    }
}
