/*
 * Continuation for ToggleWhiteListUseCase.toggleWhiteListByNumber, holding a request, a phone, an
 * email and an allow flag that may be kept across suspensions. Each resume stores the incoming
 * result, marks the label and calls toggleWhiteListByNumber again with this object.
 */
package app.blocked.usecases;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.privatia.shield.blocked.domain.usecases.ToggleWhiteListIfExists", f = "ToggleWhiteListIfExists.kt", l = {88,
        95}, m = "invoke")
public final class ToggleWhiteListByNumberContinuation extends ContinuationImpl {
    public Object result;
    // The sign bit set on resume sits above the resume index, so 1 turns into 0x80000001.
    public int label;
    public final ToggleWhiteListUseCase owner;
    public Object request;
    public String phone;
    public String email;
    public boolean allow;

    public ToggleWhiteListByNumberContinuation(ToggleWhiteListUseCase owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        result = obj;
        // Flag the state machine as being resumed
        label |= 1 << 31;
        return owner.toggleWhiteListByNumber(null, null, false, false, this);
    }
}
