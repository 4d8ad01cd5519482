/*
 * Coroutine exception handler for SubscriptionsViewModel: any uncaught failure in a coroutine
 * carrying it posts RefreshAction to the action channel.
 */
package account;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

import com.privatia.shield.more.account.ui.SubscriptionsViewModel;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ViewModelPostErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final SubscriptionsViewModel viewModel;

    public ViewModelPostErrorHandler(SubscriptionsViewModel subscriptionsViewModel) {
        // Uses CoroutineExceptionHandler.Key so coroutines find this element in their context.
        super(CoroutineExceptionHandler.Key);
        this.viewModel = subscriptionsViewModel;
    }

    @Override
    public final void handleException(@NotNull CoroutineContext coroutineContext, @NotNull Throwable th) {
        // Every failure maps to the same action regardless of the throwable, sent with postValue,
        // not setValue.
        this.viewModel.getActionChannel().postValue(SubscriptionsViewModel.SubscriptionAction.RefreshAction.INSTANCE);
    }
}
