/*
 * Suspension state for StmlContactPopulator's getFilterRecordsForEmails: it stores the populator,
 * the resumed value and a state label, and resuming calls that method again with null first and
 * this object as its continuation.
 */
package contacts;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.privatia.shield.core.data.repository.StmlContactPopulator", f = "StmlContactPopulator.kt", l = 108, m = "getFilterRecordsForEmails")
public final class GetFilterRecordsForEmailsContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final StmlContactPopulator this$0;

    public GetFilterRecordsForEmailsContinuation(StmlContactPopulator stmlContactPopulator, Continuation<? super GetFilterRecordsForEmailsContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = stmlContactPopulator;
    }

    @Override // coroutineimpl.ContinuationImpl
    public final Object invokeSuspend(@NotNull Object obj) {
        this.L$0 = obj;
        // The sign bit flags a resume in Kotlin's coroutine convention; label 2 becomes
        // -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getFilterRecordsForEmails(null, this);
    }
}
