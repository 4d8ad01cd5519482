/*
 * Suspend lambda that receives an AccountInfo, logs it at info level and completes with Unit
 * without ever suspending. create makes a fresh copy that carries the argument, invoke chains
 * create and invokeSuspend, and invokeSuspend reads the stored value back.
 */
package app.repository;

import com.privatia.shield.core.domain.model.AccountInfo;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import logging.AppLogger;
import org.jetbrains.annotations.NotNull;
import kotlin.ResultKt;

@DebugMetadata(
        c = "com.privatia.shield.core.data.StmlUserRepository$getAccountInfo$2",
        f = "StmlUserRepository.kt",
        l = {},
        m = "invokeSuspend"
)
public final class AccountInfoCollector extends SuspendLambda implements Function2<Object, Object, Object> {

   // Holds the argument passed to create until invokeSuspend casts it back to AccountInfo.
   public Object accountInfo;

   @Override
   @NotNull
   public final Continuation<Unit> create(Object value, @NotNull Continuation<?> completion) {
      // Arity 2 matches Function2: the value plus the continuation.
      AccountInfoCollector infoCollector = new AccountInfoCollector(2, completion);
      infoCollector.accountInfo = value;
      return (Continuation<Unit>) (Continuation) infoCollector;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // Each call builds a new instance, so concurrent invocations never share the stored
      // argument.
      return ((AccountInfoCollector) (Object) this.create((AccountInfo)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(@NotNull Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the incoming result is a failure, so a failed resume does not reach the
      // logging.
      ResultKt.throwOnFailure(result);
      AccountInfo info = (AccountInfo) this.accountInfo;
      // Uses the AccountInfo's toString; a null value logs as the text null.
      AppLogger.logger.info("Preference account info to emit: " + info);
      return Unit.INSTANCE;
   }

   // Not meant to be used; always fails.
   public AccountInfoCollector(){
      super(0);
      throw null;
   }

   public AccountInfoCollector(int arity, Continuation completion){
      super(arity, completion);
   }
}
