/*
 * Carries setBlockingStateByNumbersWithDetails across its suspension points. The dao, numbers,
 * blockingState and flag fields keep its locals between resumptions. result receives the resumed
 * value, and label records the step to continue from.
 */
package app.database.dao;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

import stml.shield.stmlsmscommon.data.model.BlockingState;

@DebugMetadata(c = "com.privatia.shield.core.data.database.dao.ContactsDao$DefaultImpls", f = "ContactsDao.kt", l = {336, 349}, m = "setBlockingStateByNumbers")
public final class SetBlockingStateByNumbersWithStateContinuation extends ContinuationImpl {
    public ContactsDao dao;
    public List numbers;
    public BlockingState blockingState;
    public boolean flag;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // With the sign bit set, the suspend function treats this object as its own continuation
        // being resumed and picks up at label, restoring its locals from the fields.
        this.label |= Integer.MIN_VALUE;
        return ContactsDao.DefaultImpls.setBlockingStateByNumbersWithDetails(null, null, null, null, false, this);
    }

    public SetBlockingStateByNumbersWithStateContinuation() {
        super(null);
        throw null;
    }

    public SetBlockingStateByNumbersWithStateContinuation(Continuation continuation) {
        super(continuation);
    }
}
