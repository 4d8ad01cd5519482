/*
 * Continuation for ToggleWhiteListUseCase.toggleWhiteListById, with contact, request, timestamp
 * and allow fields for values held between suspensions. Resuming saves the result, sets the top
 * bit of the label and re-enters toggleWhiteListById with this object.
 */
package app.blocked.usecases;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.privatia.shield.blocked.domain.usecases.ToggleWhiteListIfExists", f = "ToggleWhiteListIfExists.kt", l = {69,
        72, 73}, m = "invoke")
public final class ToggleWhiteListByTimeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ToggleWhiteListUseCase owner;
    public Object contact;
    public Object request;
    public long timestamp;
    public boolean allow;

    public ToggleWhiteListByTimeContinuation(ToggleWhiteListUseCase owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        result = obj;
        // Flag the state machine as being resumed
        label |= 1 << 31;
        // Handing over this object rather than a new one lets the method continue from the label
        // and result.
        return owner.toggleWhiteListById(0L, false, this);
    }
}
