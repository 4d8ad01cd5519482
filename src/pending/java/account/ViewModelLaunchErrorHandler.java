package account;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

import com.privatia.shield.more.account.ui.SubscriptionsViewModel;
import concurrency.CoroutineErrorHandler;

/**
 * Every failure, whatever its type, becomes RestoreAction; the throwable and context are not
 * inspected.
 */
public final class ViewModelLaunchErrorHandler extends AbstractCoroutineContextElement implements CoroutineErrorHandler {
    public final SubscriptionsViewModel viewModel;

    public ViewModelLaunchErrorHandler(SubscriptionsViewModel subscriptionsViewModel) {
        // Registered under the CoroutineErrorHandler key, so it replaces any other element with
        // that key.
        super(CoroutineErrorHandler.Key.INSTANCE);
        this.viewModel = subscriptionsViewModel;
    }

    @Override // concurrency.CoroutineErrorHandler
    public final void handleException(@NotNull CoroutineContext coroutineContext, @NotNull Throwable th) {
        this.viewModel.actionChannel.setValue(SubscriptionsViewModel.SubscriptionAction.RestoreAction.INSTANCE);
    }
}
