/*
 * Saved state for resuming the contacts repository's suspending method that its debug metadata
 * names getBlockingStateByPhoneNumber. Each resume stores the result, marks label as resumed and
 * re-enters resolveBlockingType on the held repository.
 */
package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import org.jetbrains.annotations.NotNull;

@DebugMetadata(
        c = "com.privatia.shield.core.data.StmlContactsRepository",
        f = "StmlContactsRepository.kt",
        l = 1359,
        m = "getBlockingStateByPhoneNumber"
)
public final class GetBlockingStateByPhoneNumberContinuation extends ContinuationImpl {

   public int label;
   public Object result;
   public final StmlContactsRepository repository;

   public GetBlockingStateByPhoneNumberContinuation(StmlContactsRepository repository, Continuation<? super GetBlockingStateByPhoneNumberContinuation> completion){
       super((Continuation) completion);
       this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Sets the sign bit so a resumed call is distinguishable; the low bits still hold the state
      // number.
      this.label |= Integer.MIN_VALUE;
      // The first argument is null; only this object carries state into the call.
      return repository.resolveBlockingType(null, this);
   }
}
