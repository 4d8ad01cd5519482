/*
 * Declares the views of the account screen layout and two view-model variables, which a concrete
 * binding fills in. The constructor stores each passed view in a final field, so views are looked
 * up once, by whoever calls it. inflate instead has the data binding library inflate
 * fragment_account with the default binding component and returns the binding it creates. The view
 * models sit in plain mutable fields and are set through the abstract setAccountModel and
 * setSettingsModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.more.account.AccountViewModel;
import com.privatia.shield.more.account.ui.SubscriptionsViewModel;

/**
 * Abstract: subclasses supply executeBindings and the two variable setters.
 */
public abstract class AccountSettingsBindingBase extends ViewDataBinding {
    /**
     * Fixed at zero by the static initializer.
     */
    public static final int sdkInt;
    @NonNull
    public final StmlButton deleteAccountButton;
    @NonNull
    public final SwitchMaterial autoLookupSwitch;
    @NonNull
    public final ImageView emailStatusIcon;
    @NonNull
    public final TextView associatedPhoneView;
    @NonNull
    public final TextView expirationDateView;
    @NonNull
    public final TextView expirationDateLabel;
    @NonNull
    public final TextView firstNameView;
    @NonNull
    public final TextView lastNameView;
    @NonNull
    public final TextView lookupCountView;
    @NonNull
    public final TextView memberSinceView;
    @NonNull
    public final TextView postalDistrictView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView upgradePlanView;
    @NonNull
    public final TextView pushNotifStatusView;
    @NonNull
    public final TextView streetAddressView;
    @NonNull
    public final CardView subscriptionCard;
    @NonNull
    public final TextView subscriptionButton;
    @NonNull
    public final TextView subscriptionTierView;
    @NonNull
    public final CardView accountCard;
    @NonNull
    public final TextView refreshAccountView;
    /**
     * Current view models. They are null until a setter assigns them, and they are public and
     * non-final, so subclasses write them directly.
     */
    public SubscriptionsViewModel mSettingsModel;
    public AccountViewModel mAccountModel;
    @NonNull
    public final TextView zipCodeView;
    @NonNull
    public final TextView associatedEmailView;
    @NonNull
    public final ToolbarBinding toolbar;

    static {
        sdkInt = 0;
    }

    /**
     * Parameter order differs from field order: associatedEmailView comes first, then emailStatusIcon, with
     * toolbar last. Most parameters are TextView, so a swapped argument compiles and binds the
     * wrong view without any error.
     */
    public AccountSettingsBindingBase(Object _bindingComponent, View _root, TextView _associatedEmailView, ImageView _emailStatusIcon, TextView _associatedPhoneView, TextView _expirationDateView, TextView _expirationDateLabel, TextView _firstNameView, StmlButton _deleteAccountButton, TextView _lastNameView, TextView _lookupCountView, SwitchMaterial _autoLookupSwitch, TextView _memberSinceView, TextView _postalDistrictView, ProgressBar _progressBar, TextView _upgradePlanView, TextView _pushNotifStatusView, TextView _streetAddressView, TextView _subscriptionButton, CardView _subscriptionCard, TextView _subscriptionTierView, TextView _refreshAccountView, CardView _accountCard, TextView _zipCodeView, ToolbarBinding _toolbar) {
        // The third argument is the number of observable local fields the base class tracks, here
        // 13.
        super(_bindingComponent, _root, 13);
        // Each argument is stored as given; the @NonNull marks are not checked at run time, so a
        // null view is only found when it is used.
        this.deleteAccountButton = _deleteAccountButton;
        this.autoLookupSwitch = _autoLookupSwitch;
        this.emailStatusIcon = _emailStatusIcon;
        this.associatedPhoneView = _associatedPhoneView;
        this.expirationDateView = _expirationDateView;
        this.expirationDateLabel = _expirationDateLabel;
        this.firstNameView = _firstNameView;
        this.lastNameView = _lastNameView;
        this.lookupCountView = _lookupCountView;
        this.memberSinceView = _memberSinceView;
        this.postalDistrictView = _postalDistrictView;
        this.progressBar = _progressBar;
        this.upgradePlanView = _upgradePlanView;
        this.pushNotifStatusView = _pushNotifStatusView;
        this.streetAddressView = _streetAddressView;
        this.subscriptionCard = _subscriptionCard;
        this.subscriptionButton = _subscriptionButton;
        this.subscriptionTierView = _subscriptionTierView;
        this.accountCard = _accountCard;
        this.refreshAccountView = _refreshAccountView;
        this.zipCodeView = _zipCodeView;
        this.associatedEmailView = _associatedEmailView;
        this.toolbar = _toolbar;
    }

    /**
     * When attachToRoot is true, the inflated layout is added to root. DataBindingUtil's default
     * component is null unless the app has set one.
     */
    @NonNull
    public static AccountSettingsBindingBase inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.fragment_account, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * The base class stores nothing here, so mAccountModel changes only if the implementation
     * assigns it; the same holds for mSettingsModel below.
     */
    public abstract void setAccountModel(AccountViewModel accountViewModel);

    public abstract void setSettingsModel(SubscriptionsViewModel subscriptionsViewModel);
}
