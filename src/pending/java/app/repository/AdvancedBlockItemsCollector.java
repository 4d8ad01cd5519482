package app.repository;

import java.util.List;

import collections.CollectionUtils;
import coroutinebase.Continuation2;
import coroutineinternal.DebugMetadata;
import coroutineinternal.SuspendLambda;
import coroutineintrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;
import on.ResultKt;

@DebugMetadata(
        c = "com.privatia.shield.core.data.StmlFilterRepository$getAdvancedBlockItemsByType$1",
        f = "StmlFilterRepository.kt",
        l = {},
        m = "invokeSuspend"
)
public final class AdvancedBlockItemsCollector extends SuspendLambda implements Function2 {

   public Object items;

   @Override
   @NotNull
   public final Continuation2<Unit> create(Object value, @NotNull Continuation2<?> completion) {
      // Arity 2 counts the received value and the continuation.
      AdvancedBlockItemsCollector itemsCollector = new AdvancedBlockItemsCollector(2, completion);
      itemsCollector.items = value;
      return (Continuation2<Unit>) (Continuation2) itemsCollector;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // p1 must be a List or null, otherwise ClassCastException.
      return ((AdvancedBlockItemsCollector) (Object) this.create((List)p1, (Continuation2)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // Nothing here suspends, so the result comes straight from this call.
      return CollectionUtils.toList((Iterable)((List)this.items));
   }

   // Not meant to be used; always fails.
   public AdvancedBlockItemsCollector(){
      super(0);
      throw null;
   }

   public AdvancedBlockItemsCollector(int arity, Continuation2 completion){
      super(arity, completion);
   }
}
