package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.privatia.shield.more.account.ui.SubscriptionsViewModel;

/**
 * Holds the views of the account section. The final view fields are assigned once in the
 * constructor and never change.
 */
public abstract class AccountSectionBinding extends androidx.databinding.ViewDataBinding {

    public static final int NO_FLAGS;
  
    @NonNull
    public final TextView titleText;
  
    @NonNull
    public final CardView cardView;
  
    @NonNull
    public final TextView labelText;
  
    @NonNull
    public final TextView valueText;
  
    @NonNull
    public final TextView actionText;
  
    @NonNull
    public final FrameLayout frameLayout;
  
    @NonNull
    public final TextView badgeText;
  
    @NonNull
    public final ProgressBar progressBar;
  
    @NonNull
    public final TextView footerText;
  
    /**
     * A public mutable field. It stays null until setViewModel stores a SubscriptionsViewModel.
     */
    public SubscriptionsViewModel viewModel;

    static {
        NO_FLAGS = 0;
    }
  
    public AccountSectionBinding(final Object _bindingComponent, final View _root, final TextView titleText, final CardView cardView, final TextView labelText, final TextView valueText, final TextView actionText, final FrameLayout frameLayout, final TextView badgeText, final ProgressBar progressBar, final TextView footerText) {
        super(_bindingComponent, _root, 6);
        this.titleText = titleText;
        this.cardView = cardView;
        this.labelText = labelText;
        this.valueText = valueText;
        this.actionText = actionText;
        this.frameLayout = frameLayout;
        this.badgeText = badgeText;
        this.progressBar = progressBar;
        this.footerText = footerText;
    }
  
    public abstract void setViewModel( final SubscriptionsViewModel viewModel);
}
