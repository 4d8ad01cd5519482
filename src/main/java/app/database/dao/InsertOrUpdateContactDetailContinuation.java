/*
 * Keeps the state of a suspended insertOrUpdateContactDetail call between resumptions. The fields
 * hold the values the suspending method saved, and the state word tracks where it paused.
 * invokeSuspend records the resumed result and re-enters
 * ContactsDao.DefaultImpls.insertOrUpdateContactDetail with this object, which picks up from the
 * saved state.
 */
package app.database.dao;

import org.jetbrains.annotations.NotNull;

import stml.shield.stmlsmscommon.data.model.Origin;
import stml.shield.stmlsmscommon.data.model.Type;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.privatia.shield.core.data.database.dao.ContactsDao$DefaultImpls", f = "ContactsDao.kt", l = {42, 65}, m = "insertOrUpdateContactDetail")
public final class InsertOrUpdateContactDetailContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
  public long contactId;
  public String displayName;
  public boolean isPremiumLookup;
  public boolean isUserDefined;
  public ContactsDao owner;
  public Object result;
  public Origin origin;
  public Type type;
  public int stateBits;
  public InsertOrUpdateContactDetailContinuation(kotlin.coroutines.Continuation continuation) {
    super(continuation);
  }

  @Override
  public final Object invokeSuspend(@NotNull Object obj) {
    result = obj;
    // Setting the top bit flags this object as resuming, so the re-entered method reuses it
    // instead of making a new continuation.
    stateBits |= Integer.MIN_VALUE;
    return ContactsDao.DefaultImpls.insertOrUpdateContactDetail(null, 0L, null, null, null, false, false, this);
  }
}
