/*
 * Continuation for EmailUtils.findLocalMessage. label keeps the resume point and result keeps the
 * value it resumes with. On resume, invokeSuspend stores the result, marks label, and calls
 * findLocalMessage again with null arguments and this continuation.
 */
package app.mail.helpers;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;

// Continuation state of EmailUtils.findLocalMessage
@DebugMetadata(
        f = "EmailUtils.kt",
        l = {107},
        m = "findLocalMessage",
        c = "com.privatia.shield.core.utils.EmailUtils"
)
public final class FindLocalMessageContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final EmailUtils owner;

    public FindLocalMessageContinuation(EmailUtils owner, Continuation<? super FindLocalMessageContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        this.result = result;
        // Integer.MIN_VALUE sets only the top bit, so the lower bits of label still hold the
        // resume point.
        this.label |= Integer.MIN_VALUE;
        return this.owner.findLocalMessage((String) null, (String) null, this);
    }
}
