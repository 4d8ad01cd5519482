package app.repository;

import com.privatia.shield.core.data.preferences.model.AccountUserInfo;

import coroutinebase.Continuation2;
import coroutineinternal.ContinuationImpl;
import coroutineinternal.DebugMetadata;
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
   public UserRepository repository;
   public AccountUserInfo userInfo;

   public final UserRepository owner;

   public UpdateAccountInfoContinuation(UserRepository owner, Continuation2<? super UpdateAccountInfoContinuation> completion){
      super((Continuation2) completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      this.result = result;
      // Sets the top bit and keeps the low bits, so 1 becomes 0x80000001. The other argument is
      // null on resume.
      this.label |= Integer.MIN_VALUE;
      return owner.saveAccount(null, this);
   }
}
