/*
 * Suspension state for a SubscriptionsViewModel suspend call: it keeps the view model, the last
 * resumed value and a state label, and each resume re-enters isPremiumSuspend with this same
 * object.
 */
package account;

import org.jetbrains.annotations.NotNull;

import com.privatia.shield.more.account.ui.SubscriptionsViewModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.privatia.shield.more.account.ui.SubscriptionsViewModel", f = "SubscriptionsViewModel.kt", l = 401, m = "serverHasSubscription")
public final class ServerHasSubscriptionContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public final SubscriptionsViewModel this$0;

    public ServerHasSubscriptionContinuation(SubscriptionsViewModel subscriptionsViewModel, Continuation<? super ServerHasSubscriptionContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = subscriptionsViewModel;
    }

    @Override // coroutineimpl.ContinuationImpl
    public final Object invokeSuspend(@NotNull Object obj) {
        this.L$0 = obj;
        // Sets the sign bit, which under Kotlin's coroutine convention tells the callee to resume
        // from this object; label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.isPremiumSuspend(this);
    }
}
