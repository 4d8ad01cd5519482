/*
 * Continuation object for BlockingStateResolver.resolveBlockingState; it holds the resumed result
 * and the label, and on resume it calls that method again with itself so the method can continue
 * from the label.
 */
package app.blocked.usecases;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.privatia.shield.blocked.domain.usecases.GetBlockingState", f = "GetBlockingState.kt", l = 21, m = "invoke")
public final class GetBlockingStateContinuation extends ContinuationImpl {
    public Object result;
    /**
     * Resume marker; invokeSuspend ORs in 0x80000000 and keeps the low bits.
     */
    public int label;
    public final BlockingStateResolver owner;

    public GetBlockingStateContinuation(BlockingStateResolver owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        result = obj;
        // Flag the state machine as being resumed
        label |= 1 << 31;
        return owner.resolveBlockingState(null, null, this);
    }
}
