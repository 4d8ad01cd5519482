/*
 * Saved state for resuming the call log repository's suspending method that its debug metadata
 * names crosscheckCallLogGrouping. Its fields carry the repository, iterator and current key
 * across suspensions, and each resume re-enters CallLogRepository.relinkParents with this object.
 */
package app.repository;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import org.jetbrains.annotations.NotNull;

@DebugMetadata(
        c = "com.privatia.shield.core.data.StmlCallLogRepository",
        f = "StmlCallLogRepository.kt",
        l = {64, 65, 66, 72},
        m = "crosscheckCallLogGrouping"
)
public final class CrosscheckCallLogGroupingContinuation extends ContinuationImpl {

   public int label;
   public Object result;
   public CallLogRepository repository;
   public Iterator iterator;
   // Key being processed when the method last suspended, kept alongside the iterator.
   public String currentKey;

   public final CallLogRepository owner;

   public CrosscheckCallLogGroupingContinuation(CallLogRepository owner, Continuation<? super CrosscheckCallLogGroupingContinuation> completion){
      super((Continuation) completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // The high bit flags a resumption; the low bits still hold the state, e.g. 2 becomes
      // -2147483646.
      this.label |= Integer.MIN_VALUE;
      // The owner and this object are the only inputs passed to the re-entered method.
      return CallLogRepository.relinkParents(this.owner, this);
   }
}
