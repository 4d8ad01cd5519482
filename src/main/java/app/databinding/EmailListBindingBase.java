/*
 * Declares the views of the email accounts screen, among them a banner card, a sign-in/out button,
 * an account-list RecyclerView and an included basic toolbar. It also declares two view-model
 * variables, one for subscriptions and one for email accounts. The constructor stores each view
 * once, and inflate has the data binding library inflate fragment_email_accounts. Subclasses set
 * the variables through setAccountModel and setEmailModel and do the binding work.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.email.ui.EmailAccountsViewModel;
import com.privatia.shield.more.account.ui.SubscriptionsViewModel;

/**
 * Abstract: the concrete binding supplies executeBindings and both setters.
 */
public abstract class EmailListBindingBase extends ViewDataBinding {
    public static final int sdkInt;
    @NonNull
    public final TextView SubscriptionsFragmentTerms;
    @NonNull
    public final ImageView emptyImage;
    @NonNull
    public final RecyclerView EmailAccountsFragmentEmailsRv;
    @NonNull
    public final TextView upgradeTitle;
    @NonNull
    public final CardView bannerCard;
    @NonNull
    public final StmlButton signInout;
    /**
     * Subscriptions view model; null until setAccountModel assigns it.
     */
    public SubscriptionsViewModel viewModelAccount;
    @NonNull
    public final TextView bannerBody;
    @NonNull
    public final TextView bannerTitle;
    @NonNull
    public final ImageView bannerImage;
    @NonNull
    public final TextView accountPrice;
    @NonNull
    public final TextView restrictionText;
    @NonNull
    public final TextView showAllAccounts;
    /**
     * Email accounts view model; null until setEmailModel assigns it.
     */
    public EmailAccountsViewModel viewModelEmail;
    /**
     * The included toolbar is held as its own binding, not as a view.
     */
    @NonNull
    public final ToolbarBasicBinding toolbarBinding;
    /**
     * contentView and contentGroup are typed as plain View, so callers must cast to use anything
     * more specific.
     */
    @NonNull
    public final View contentView;
    @NonNull
    public final View contentGroup;

    static {
        sdkInt = 0;
    }

    /**
     * Parameter order differs from field order: signInout comes first, bannerCard fourth and
     * toolbarBinding last. Two ImageViews and many TextViews sit side by side, so a swap still compiles.
     */
    public EmailListBindingBase(Object _bindingComponent, View _root, StmlButton _signInout, TextView _SubscriptionsFragmentTerms, RecyclerView _EmailAccountsFragmentEmailsRv, CardView _bannerCard, TextView _upgradeTitle, ImageView _emptyImage, TextView _bannerBody, ImageView _bannerImage, TextView _bannerTitle, TextView _accountPrice, TextView _restrictionText, TextView _showAllAccounts, ToolbarBasicBinding _toolbarBinding, View _contentView, View _contentGroup) {
        // Eleven observable local-field slots.
        super(_bindingComponent, _root, 11);
        this.SubscriptionsFragmentTerms = _SubscriptionsFragmentTerms;
        this.emptyImage = _emptyImage;
        this.EmailAccountsFragmentEmailsRv = _EmailAccountsFragmentEmailsRv;
        this.upgradeTitle = _upgradeTitle;
        this.bannerCard = _bannerCard;
        this.signInout = _signInout;
        this.bannerBody = _bannerBody;
        this.bannerTitle = _bannerTitle;
        this.bannerImage = _bannerImage;
        this.accountPrice = _accountPrice;
        this.restrictionText = _restrictionText;
        this.showAllAccounts = _showAllAccounts;
        this.toolbarBinding = _toolbarBinding;
        this.contentView = _contentView;
        this.contentGroup = _contentGroup;
    }

    @NonNull
    public static EmailListBindingBase inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Passes a null binding component, unlike the account settings inflate, which passes the
        // default one.
        return ViewDataBinding.inflateInternal(inflater, com.privatia.shield.R.layout.fragment_email_accounts, root, attachToRoot, null);
    }

    public abstract void setAccountModel(SubscriptionsViewModel subscriptionsViewModel);

    /**
     * Implementations decide whether and how the new model is stored in viewModelEmail.
     */
    public abstract void setEmailModel(EmailAccountsViewModel emailAccountsViewModel);
}
