/*
 * Suspend lambda that receives a List of advanced block items and returns a read-only copy of it
 * without suspending. create stores the argument on a fresh instance, invoke chains create and
 * invokeSuspend, and invokeSuspend reads the stored list back.
 */
package app.repository;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;
import kotlin.ResultKt;

@DebugMetadata(
        c = "com.privatia.shield.core.data.StmlFilterRepository$getAdvancedBlockItemsByType$1",
        f = "StmlFilterRepository.kt",
        l = {},
        m = "invokeSuspend"
)
public final class AdvancedBlockItemsCollector extends SuspendLambda implements Function2<Object, Object, Object> {

   // Holds the list passed to create until invokeSuspend reads it.
   public Object items;

   @Override
   @NotNull
   public final Continuation<Unit> create(Object value, @NotNull Continuation<?> completion) {
      // Arity 2 matches Function2: the list plus the continuation.
      AdvancedBlockItemsCollector itemsCollector = new AdvancedBlockItemsCollector(2, completion);
      itemsCollector.items = value;
      return (Continuation<Unit>) (Continuation) itemsCollector;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // A new instance per call keeps concurrent invocations from sharing the stored list.
      return ((AdvancedBlockItemsCollector) (Object) this.create((List)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows a failed result before any list work is done.
      ResultKt.throwOnFailure(result);
      // toList returns a new read-only list with the same order, e.g. [a, b] gives a separate [a,
      // b], so later changes to the source do not show; an empty input gives an empty list.
      return CollectionsKt.toList((Iterable)((List)this.items));
   }

   // Not meant to be used; always fails.
   public AdvancedBlockItemsCollector(){
      super(0);
      throw null;
   }

   public AdvancedBlockItemsCollector(int arity, Continuation completion){
      super(arity, completion);
   }
}
