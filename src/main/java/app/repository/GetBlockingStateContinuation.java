/*
 * Saved state for resuming the filter repository's suspending method that its debug metadata names
 * getBlockingState. The key and repository fields hold locals across suspension, and each resume
 * re-enters resolveFilterType on the owner with this object.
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
        l = {218, 226},
        m = "getBlockingState"
)
public final class GetBlockingStateContinuation extends ContinuationImpl {

   public int label;
   public Object result;
   // Local kept across suspension, read back when the method resumes.
   public String key;
   public FilterRepository repository;

   public final FilterRepository owner;

   public GetBlockingStateContinuation(FilterRepository owner, Continuation<? super GetBlockingStateContinuation> completion){
      super((Continuation) completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // The sign bit marks a resumption while the low bits keep the state, e.g. 2 becomes
      // -2147483646.
      this.label |= Integer.MIN_VALUE;
      // Only this object carries state in; the first argument is null.
      return owner.resolveFilterType(null, this);
   }
}
