/*
 * Saved state for resuming the filter repository's suspending method that its debug metadata names
 * getAllRemoteFilterItems. Each resume stores the result, marks label as resumed and re-enters
 * groupRemoteItemsByType on the held repository.
 */
package app.repository;

import repository.FilterRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import org.jetbrains.annotations.NotNull;

@DebugMetadata(
        c = "com.privatia.shield.core.data.StmlFilterRepository",
        f = "StmlFilterRepository.kt",
        l = 676,
        m = "getAllRemoteFilterItems"
)
public final class GetAllRemoteFilterItemsContinuation extends ContinuationImpl {

   public int label;
   public Object result;
   public final FilterRepository repository;

   public GetAllRemoteFilterItemsContinuation(FilterRepository repository, Continuation<? super GetAllRemoteFilterItemsContinuation> completion){
      super((Continuation) completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Sets the sign bit while keeping the state number in the low bits, e.g. 1 becomes
      // -2147483647.
      this.label |= Integer.MIN_VALUE;
      // The first argument is null; only this object carries state into the call.
      return repository.groupRemoteItemsByType(null, this);
   }
}
