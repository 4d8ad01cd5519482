/*
 * Holds typed references to the views of the fragment_subscriptions layout and declares the
 * SubscriptionsViewModel variable its expressions read. The static inflate method passes that
 * layout to the data binding runtime. The runtime returns the concrete subclass, which implements
 * setViewModel and does the rebinding. Callers set the view model on the returned instance. The
 * view references are fixed at construction; only viewModel changes afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.privatia.shield.more.account.ui.SubscriptionsViewModel;

public abstract class AccountSectionBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Constant 0, assigned in the static block rather than at its declaration.
     */
    public static final int NO_FLAGS;
  
    @NonNull
    public final TextView descText;
  
    @NonNull
    public final CardView emailText;
  
    @NonNull
    public final TextView labelText;
  
    @NonNull
    public final TextView loginText;
  
    @NonNull
    public final TextView nameText;
  
    @NonNull
    public final FrameLayout frameLayout;
  
    @NonNull
    public final TextView restoreBtn;
  
    @NonNull
    public final ProgressBar setBar;
  
    @NonNull
    public final TextView statusText;
  
    public SubscriptionsViewModel viewModel;

    static {
        NO_FLAGS = 0;
    }
  
    public AccountSectionBinding(final Object _bindingComponent, final View _root, final TextView descText, final CardView emailText, final TextView labelText, final TextView loginText, final TextView nameText, final FrameLayout frameLayout, final TextView restoreBtn, final ProgressBar setBar, final TextView statusText) {
        // The 6 is the count of observable local fields that the layout's expressions watch; the
        // runtime sizes its listener table from it.
        super(_bindingComponent, _root, 6);
        this.descText = descText;
        this.emailText = emailText;
        this.labelText = labelText;
        this.loginText = loginText;
        this.nameText = nameText;
        this.frameLayout = frameLayout;
        this.restoreBtn = restoreBtn;
        this.setBar = setBar;
        this.statusText = statusText;
    }
  
    public abstract void setViewModel( final SubscriptionsViewModel viewModel);

    @NonNull
    public static AccountSectionBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.fragment_subscriptions, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
