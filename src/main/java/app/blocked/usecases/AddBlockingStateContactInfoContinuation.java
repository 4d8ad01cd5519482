/*
 * Keeps the suspended state of the owner's reportEmailPayload call, with fields for the use case,
 * SMS and email payloads, blocked flag and update time that can carry values across a suspension.
 * Resuming it stores the result and calls reportEmailPayload again with this object.
 */
package app.blocked.usecases;

import com.privatia.shield.core.domain.model.EmailPayload;
import com.privatia.shield.core.domain.model.SmsPayload;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.privatia.shield.blocked.domain.usecases.AddBlockingStateContactInfo", f = "AddBlockingStateContactInfo.kt", l = 45, m = "invoke")
public final class AddBlockingStateContactInfoContinuation extends ContinuationImpl {
    public Object result;
    /**
     * Resume point; the top bit set on resume leaves the low bits intact, so a label of 1 becomes
     * 0x80000001.
     */
    public int label;
    public final AddBlockingStateContactInfoUseCase owner;
    public AddBlockingStateContactInfoUseCase useCase;
    public SmsPayload smsPayload;
    public EmailPayload emailPayload;
    public Boolean blocked;
    public long updatedAt;

    public AddBlockingStateContactInfoContinuation(AddBlockingStateContactInfoUseCase owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        result = obj;
        // Flag the state machine as being resumed
        label |= 1 << 31;
        return owner.reportEmailPayload(0L, null, null, null, this);
    }
}
