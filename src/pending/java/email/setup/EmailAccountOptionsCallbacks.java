package email.setup;

import app.dialog.TextDialogFragment;

import com.privatia.shield.email.ui.AccountOptionsViewModel;
import com.privatia.shield.email.ui.DeleteEmailAccountContinuation;
import com.privatia.shield.email.ui.EmailAccountOptionsFragment;

import concurrency.BuildersKt__Builders_commonKt;

/**
 * Dialog listener for EmailAccountOptionsFragment. Cancel launches DeleteEmailAccountContinuation
 * in the view model's scope, and confirm does nothing.
 */
public final class EmailAccountOptionsCallbacks
implements TextDialogFragment.ActionListener {
    public final EmailAccountOptionsFragment fragment;

    public EmailAccountOptionsCallbacks(EmailAccountOptionsFragment emailAccountOptionsFragment) {
        this.fragment = emailAccountOptionsFragment;
    }

    @Override
    public final void onCancel() {
        int n = EmailAccountOptionsFragment.DEFAULT_POSITION;
        AccountOptionsViewModel accountOptionsViewModel = this.fragment.getViewModel();
        // The mask 3 leaves the first two launch arguments at their defaults.
        BuildersKt__Builders_commonKt.launch$default(accountOptionsViewModel.scope, null, null, new DeleteEmailAccountContinuation(accountOptionsViewModel, null), 3);
    }

    @Override
    public final void onConfirm() {
    }
}
