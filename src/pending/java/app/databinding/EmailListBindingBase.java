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
 * Base for the email accounts list screen. It holds the account RecyclerView, the included
 * ToolbarBasicBinding and two view models.
 */
public abstract class EmailListBindingBase extends ViewDataBinding {
    public static final int sdkInt;
    @NonNull
    public final TextView accountEmailText;
    @NonNull
    public final ImageView accountIcon;
    @NonNull
    public final RecyclerView accountList;
    @NonNull
    public final TextView accountTitleText;
    @NonNull
    public final CardView accountCard;
    @NonNull
    public final StmlButton actionButton;
    /**
     * Typed SubscriptionsViewModel despite its name. It is set by setAccountModel and is null
     * until then.
     */
    public SubscriptionsViewModel viewModelAccount;
    @NonNull
    public final TextView emailCountText;
    @NonNull
    public final TextView emailFooterText;
    @NonNull
    public final ImageView emailIcon;
    @NonNull
    public final TextView emailStatusText;
    @NonNull
    public final TextView emailTitleText;
    @NonNull
    public final TextView headerText;
    /**
     * Set by setEmailModel and null until then.
     */
    public EmailAccountsViewModel viewModelEmail;
    @NonNull
    public final ToolbarBasicBinding toolbar;

    static {
        sdkInt = 0;
    }

    /**
     * Parameter order differs from field order: actionButton comes first, accountCard fourth and
     * toolbar last. Two ImageViews and many TextViews sit side by side, so a swap still compiles.
     */
    public EmailListBindingBase(Object _bindingComponent, View _root, StmlButton _actionButton, TextView _accountEmailText, RecyclerView _accountList, CardView _accountCard, TextView _accountTitleText, ImageView _accountIcon, TextView _emailCountText, ImageView _emailIcon, TextView _emailFooterText, TextView _emailStatusText, TextView _emailTitleText, TextView _headerText, ToolbarBasicBinding _toolbar) {
        super(_bindingComponent, _root, 11);
        this.accountEmailText = _accountEmailText;
        this.accountIcon = _accountIcon;
        this.accountList = _accountList;
        this.accountTitleText = _accountTitleText;
        this.accountCard = _accountCard;
        this.actionButton = _actionButton;
        this.emailCountText = _emailCountText;
        this.emailFooterText = _emailFooterText;
        this.emailIcon = _emailIcon;
        this.emailStatusText = _emailStatusText;
        this.emailTitleText = _emailTitleText;
        this.headerText = _headerText;
        this.toolbar = _toolbar;
    }

    public abstract void setAccountModel(SubscriptionsViewModel subscriptionsViewModel);

    public abstract void setEmailModel(EmailAccountsViewModel emailAccountsViewModel);
}
