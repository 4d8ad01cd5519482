/*
 * Keeps the state of a suspended setBlockingStateByContactId call between resumptions.
 * invokeSuspend stores the resumed result and re-enters
 * ContactsDao.DefaultImpls.setBlockingStateByContactId with this object, and that method continues
 * from the saved contactId, blockingState, flag and state word.
 */
package app.database.dao;

import org.jetbrains.annotations.NotNull;

import stml.shield.stmlsmscommon.data.model.BlockingState;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.privatia.shield.core.data.database.dao.ContactsDao$DefaultImpls", f = "ContactsDao.kt", l = {371, 374, 384}, m = "setBlockingStateByContactId")
public final class SetBlockingStateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public long contactId;
  public ContactsDao owner;
  public Object result;
  public BlockingState blockingState;
  public boolean isBlocked;
  public int suspendState;
  public SetBlockingStateContinuation(kotlin.coroutines.Continuation continuation) {
    super(continuation);
  }

  @Override
  public final Object invokeSuspend(@NotNull Object obj) {
    result = obj;
    // The top bit marks a resumption, so the re-entered method keeps using this continuation.
    suspendState |= Integer.MIN_VALUE;
    return ContactsDao.DefaultImpls.setBlockingStateByContactId(null, 0L, null, false, this);
  }
}
