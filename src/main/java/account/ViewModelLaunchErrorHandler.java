/*
 * Coroutine exception handler for SubscriptionsViewModel: any uncaught failure in a coroutine
 * whose context holds it sets the action channel to RestoreAction.
 */
package account;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

import com.privatia.shield.more.account.ui.SubscriptionsViewModel;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ViewModelLaunchErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final SubscriptionsViewModel viewModel;

    public ViewModelLaunchErrorHandler(SubscriptionsViewModel subscriptionsViewModel) {
        // Registered under CoroutineExceptionHandler.Key, which is how coroutines find it.
        super(CoroutineExceptionHandler.Key);
        this.viewModel = subscriptionsViewModel;
    }

    @Override
    public final void handleException(@NotNull CoroutineContext coroutineContext, @NotNull Throwable th) {
        // The throwable is not inspected; every failure yields the same action, written with
        // setValue.
        this.viewModel.getActionChannel().setValue(SubscriptionsViewModel.SubscriptionAction.RestoreAction.INSTANCE);
    }
}
