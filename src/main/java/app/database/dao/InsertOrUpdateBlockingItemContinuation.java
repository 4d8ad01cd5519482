/*
 * Holds the suspended state of a coroutine call that updates an AdvancedBlockingRecord through
 * ContactSource.UpdateRunner.runUpdate. The result and label fields record where the call stopped,
 * and the two param fields keep its arguments.
 */
package app.database.dao;

import org.jetbrains.annotations.NotNull;

import app.contact.filter.AdvancedBlockingRecord;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Continuation for AdvancedBlockingDao.DefaultImpls.insertOrUpdateBlockingItem
 */
@DebugMetadata(
        c = "com.privatia.shield.core.data.database.dao.AdvancedBlockingDao$DefaultImpls",
        f = "AdvancedBlockingDao.kt",
        l = {16, 18, 19},
        m = "insertOrUpdateBlockingItem"
)
public final class InsertOrUpdateBlockingItemContinuation extends ContinuationImpl {

    public Object result;
    public int label;

    // Parameters for the original function
    public ContactSource param0; // dao
    public AdvancedBlockingRecord param1; // item

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Sets the sign bit and keeps label's low bits. This is the coroutine convention for
        // flagging a resumed frame to the function it re-enters.
        this.label |= Integer.MIN_VALUE;
        return ContactSource.UpdateRunner.INSTANCE.runUpdate(
                (ContactSource) null,
                (AdvancedBlockingRecord) null,
                this
        );
    }

    // Not meant to be called; always throws.
    public InsertOrUpdateBlockingItemContinuation() {
        super(null);
        throw null;
    }

    public InsertOrUpdateBlockingItemContinuation(Continuation continuation) {
        // ContinuationImpl keeps the caller's continuation and resumes it with runUpdate's final
        // result.
        super(continuation);
    }
}
