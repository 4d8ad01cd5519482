/*
 * Carries setBlockingStateByNumberList across its suspension points. The dao, numbers,
 * blockingState and flag fields keep its locals while it is suspended. result holds the value it
 * is resumed with, and label holds the point to continue from.
 */
package app.database.dao;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

import stml.shield.stmlsmscommon.data.model.BlockingState;

@DebugMetadata(c = "com.privatia.shield.core.data.database.dao.ContactsDao$DefaultImpls", f = "ContactsDao.kt", l = {255, 266}, m = "setBlockingStateByNumbers")
public final class SetBlockingStateByNumbersContinuation extends ContinuationImpl {
    public ContactsDao dao;
    public List numbers;
    public BlockingState blockingState;
    public boolean flag;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // The sign bit tells the suspend function that its own continuation is being resumed, so
        // it restores its locals from these fields rather than starting over.
        this.label |= Integer.MIN_VALUE;
        return ContactsDao.DefaultImpls.setBlockingStateByNumberList(null, 0L, null, null, false, this);
    }

    public SetBlockingStateByNumbersContinuation() {
        super(null);
        throw null;
    }

    public SetBlockingStateByNumbersContinuation(Continuation continuation) {
        super(continuation);
    }
}
