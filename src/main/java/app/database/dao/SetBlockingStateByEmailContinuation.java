/*
 * Holds the suspended state of ContactsDao.DefaultImpls.setBlockingStateByEmail: result keeps the
 * value it is resumed with, and label records which suspension point to continue from.
 */
package app.database.dao;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

@DebugMetadata(c = "com.privatia.shield.core.data.database.dao.ContactsDao$DefaultImpls", f = "ContactsDao.kt", l = {294, 296}, m = "setBlockingStateByEmail")
public final class SetBlockingStateByEmailContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Setting the sign bit marks this object as being resumed, so the suspend function reuses
        // it and continues from label instead of wrapping it in a new continuation.
        this.label |= Integer.MIN_VALUE;
        return ContactsDao.DefaultImpls.setBlockingStateByEmail(null, 0L, null, false, null, this);
    }

    public SetBlockingStateByEmailContinuation() {
        super(null);
        throw null;
    }

    public SetBlockingStateByEmailContinuation(Continuation continuation) {
        super(continuation);
    }
}
