/*
 * Continuation for ToggleBlockIfExists.toggleBlockForContact. Besides result and label, it has
 * fields for a request, a phone, an email and a block flag that can carry values across
 * suspensions. Resuming calls toggleBlockForContact again with this object.
 */
package app.blocked.usecases;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.privatia.shield.blocked.domain.usecases.ToggleBlockIfExists", f = "ToggleBlockIfExists.kt", l = {89, 96}, m = "invoke")
public final class ToggleBlockIfExistsByNumberContinuation extends ContinuationImpl {
    public Object result;
    // Resume point; only the top bit changes on resume, so 2 becomes 0x80000002.
    public int label;
    public final ToggleBlockIfExists owner;
    public Object request;
    public String phone;
    public String email;
    public boolean block;

    public ToggleBlockIfExistsByNumberContinuation(ToggleBlockIfExists owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        result = obj;
        // Flag the state machine as being resumed
        label |= 1 << 31;
        return owner.toggleBlockForContact(null, null, false, false, this);
    }
}
