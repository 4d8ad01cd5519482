/*
 * Dialog listener for the account options screen. Cancelling starts an account deletion coroutine
 * in the fragment's view model scope. Confirming starts no work at all.
 */
package email.setup;

import app.dialog.TextDialogFragment;

import com.privatia.shield.email.ui.AccountOptionsViewModel;
import com.privatia.shield.email.ui.DeleteEmailAccountContinuationKt;
import com.privatia.shield.email.ui.EmailAccountOptionsFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class EmailAccountOptionsCallbacks
implements TextDialogFragment.ActionListener {
    public final EmailAccountOptionsFragment fragment;

    public EmailAccountOptionsCallbacks(EmailAccountOptionsFragment emailAccountOptionsFragment) {
        this.fragment = emailAccountOptionsFragment;
    }

    @Override
    public final void onCancel() {
        int n = EmailAccountOptionsFragment.DEFAULT_POSITION;
        // The coroutine runs in the view model's own scope, so it outlives this callback and stops
        // only if that scope is cancelled first.
        AccountOptionsViewModel accountOptionsViewModel = this.fragment.getViewModel();
        // launch with its default context and start.
        BuildersKt.launch(accountOptionsViewModel.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> DeleteEmailAccountContinuationKt.deleteEmailAccountContinuation(accountOptionsViewModel, continuation));
    }

    /**
     * Confirming leaves the account untouched, and no coroutine is launched.
     */
    @Override
    public final void onConfirm() {
    }
}
