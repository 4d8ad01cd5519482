/*
 * Holds the suspended state of a call to startLogin: the step reached in label, a saved reference
 * in L$0, and the value it was resumed with in result.
 */
package email.setup;

import org.jetbrains.annotations.NotNull;

import coroutines.Continuation2;
import coroutinesinternal.ContinuationImpl;
import coroutinesinternal.DebugMetadata;

@DebugMetadata(c="com.privatia.shield.email.ui.EmailAccountGmailSetup", f="EmailAccountGmailSetup.kt", l={268}, m="startLogin")
public final class StartLoginContinuation
extends ContinuationImpl {
    public GmailAccountSetup L$0;
    public Object result;
    public int label;
    public final GmailAccountSetup this$0;

    public StartLoginContinuation(GmailAccountSetup gmailAccountSetup, Continuation2<? super StartLoginContinuation> continuation2) {
        super((Continuation2) continuation2);
        this.this$0 = gmailAccountSetup;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object object) {
        this.result = object;
        // The sign bit marks this object as being resumed rather than newly passed in. For
        // example, label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return GmailAccountSetup.startLogin(this.this$0, null, this);
    }
}
