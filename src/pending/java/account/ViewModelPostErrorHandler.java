package account;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

import com.privatia.shield.more.account.ui.SubscriptionsViewModel;
import concurrency.CoroutineErrorHandler;

/**
 * Every failure, whatever its type, becomes RefreshAction; the throwable and context are not
 * inspected.
 */
public final class ViewModelPostErrorHandler extends AbstractCoroutineContextElement implements CoroutineErrorHandler {
    public final SubscriptionsViewModel viewModel;

    public ViewModelPostErrorHandler(SubscriptionsViewModel subscriptionsViewModel) {
        super(CoroutineErrorHandler.Key.INSTANCE);
        this.viewModel = subscriptionsViewModel;
    }

    @Override // concurrency.CoroutineErrorHandler
    public final void handleException(@NotNull CoroutineContext coroutineContext, @NotNull Throwable th) {
        // Uses postValue, not setValue as in ViewModelLaunchErrorHandler, so the action is queued
        // rather than set directly.
        this.viewModel.actionChannel.postValue(SubscriptionsViewModel.SubscriptionAction.RefreshAction.INSTANCE);
    }
}
