/*
 * Saved state for resuming the user repository's suspending method that its debug metadata names
 * updateAccountInfo. The repository and userInfo fields hold locals across suspension, and each
 * resume re-enters saveAccount on the owner with this object.
 */
package app.repository;

import com.privatia.shield.core.data.preferences.model.AccountUserInfo;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import org.jetbrains.annotations.NotNull;

@DebugMetadata(
        c = "com.privatia.shield.core.data.StmlUserRepository",
        f = "StmlUserRepository.kt",
        l = 142,
        m = "updateAccountInfo"
)
public final class UpdateAccountInfoContinuation extends ContinuationImpl {

   public int label;
   public Object result;
   public StmlUserRepository repository;
   /**
    * Account info kept across suspension so the resumed method can still use it.
    */
   public AccountUserInfo userInfo;

   public final StmlUserRepository owner;

   public UpdateAccountInfoContinuation(StmlUserRepository owner, Continuation<? super UpdateAccountInfoContinuation> completion){
      super((Continuation) completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // The sign bit marks a resumption while the low bits keep the state number, e.g. 1 becomes
      // -2147483647.
      this.label |= Integer.MIN_VALUE;
      // The first argument is null; only this object carries state into the call.
      return owner.saveAccount(null, this);
   }
}
