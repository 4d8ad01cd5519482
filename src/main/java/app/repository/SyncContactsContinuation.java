/*
 * Saved state for resuming the contacts repository's suspending method that its debug metadata
 * names syncContacts. Each resume stores the result, marks label as resumed and re-enters
 * StmlContactsRepository.triggerContactsSync with the held repository and this object.
 */
package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import org.jetbrains.annotations.NotNull;

@DebugMetadata(
        c = "com.privatia.shield.core.data.StmlContactsRepository",
        f = "StmlContactsRepository.kt",
        l = 1157,
        m = "syncContacts"
)
public final class SyncContactsContinuation extends ContinuationImpl {

   public int label;
   public Object result;
   public final StmlContactsRepository repository;

   public SyncContactsContinuation(StmlContactsRepository repository, Continuation<? super SyncContactsContinuation> completion){
      super((Continuation) completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Sets the sign bit to flag a resumption; the low bits still hold the state, e.g. 1 becomes
      // -2147483647.
      this.label |= Integer.MIN_VALUE;
      return StmlContactsRepository.triggerContactsSync(this.repository, this);
   }
}
