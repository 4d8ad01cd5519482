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
 * Base for the account and subscription settings screen. It holds two view models, set through
 * setAccountModel and setSettingsModel, and the included ToolbarBinding.
 */
public abstract class AccountSettingsBindingBase extends ViewDataBinding {
    public static final int sdkInt;
    @NonNull
    public final StmlButton actionButton;
    @NonNull
    public final SwitchMaterial autoRenewSwitch;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TextView dateText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final TextView emailText;
    @NonNull
    public final TextView featureFourText;
    @NonNull
    public final TextView featureOneText;
    @NonNull
    public final TextView featureThreeText;
    @NonNull
    public final TextView featureTwoText;
    @NonNull
    public final TextView footerText;
    @NonNull
    public final ProgressBar loadingProgress;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView planText;
    @NonNull
    public final TextView premiumButtonText;
    @NonNull
    public final CardView premiumCard;
    @NonNull
    public final TextView premiumText;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final CardView restoreCard;
    @NonNull
    public final TextView restoreText;
    public SubscriptionsViewModel viewModelSettings;
    public AccountViewModel viewModelAccount;
    @NonNull
    public final TextView sectionTitle;
    @NonNull
    public final TextView statusText;
    /**
     * This is ToolbarBinding, not the ToolbarBasicBinding that other screens here include.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    static {
        sdkInt = 0;
    }

    /**
     * Parameter order differs from field order: statusText comes first, then avatarImage, with
     * toolbar last. Most parameters are TextView, so a swapped argument compiles and binds the
     * wrong view without any error.
     */
    public AccountSettingsBindingBase(Object _bindingComponent, View _root, TextView _statusText, ImageView _avatarImage, TextView _dateText, TextView _descriptionText, TextView _emailText, TextView _featureFourText, StmlButton _actionButton, TextView _featureOneText, TextView _featureThreeText, SwitchMaterial _autoRenewSwitch, TextView _featureTwoText, TextView _footerText, ProgressBar _loadingProgress, TextView _nameText, TextView _planText, TextView _premiumButtonText, TextView _premiumText, CardView _premiumCard, TextView _priceText, TextView _restoreText, CardView _restoreCard, TextView _sectionTitle, ToolbarBinding _toolbar) {
        super(_bindingComponent, _root, 13);
        this.actionButton = _actionButton;
        this.autoRenewSwitch = _autoRenewSwitch;
        this.avatarImage = _avatarImage;
        this.dateText = _dateText;
        this.descriptionText = _descriptionText;
        this.emailText = _emailText;
        this.featureFourText = _featureFourText;
        this.featureOneText = _featureOneText;
        this.featureThreeText = _featureThreeText;
        this.featureTwoText = _featureTwoText;
        this.footerText = _footerText;
        this.loadingProgress = _loadingProgress;
        this.nameText = _nameText;
        this.planText = _planText;
        this.premiumButtonText = _premiumButtonText;
        this.premiumCard = _premiumCard;
        this.premiumText = _premiumText;
        this.priceText = _priceText;
        this.restoreCard = _restoreCard;
        this.restoreText = _restoreText;
        this.sectionTitle = _sectionTitle;
        this.statusText = _statusText;
        this.toolbar = _toolbar;
    }

    /**
     * Takes an AccountViewModel, unlike EmailListBindingBase.setAccountModel, which takes a
     * SubscriptionsViewModel.
     */
    public abstract void setAccountModel(AccountViewModel accountViewModel);

    public abstract void setSettingsModel(SubscriptionsViewModel subscriptionsViewModel);
}
