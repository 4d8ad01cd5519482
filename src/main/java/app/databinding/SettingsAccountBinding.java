/*
 * Declares the binding for a settings screen with four switches, a card, a button, a title, a
 * subtitle and a native ad template view. It carries a FilteringSettingsViewModel as viewModel and
 * a SubscriptionsViewModel as listener, and a concrete subclass implements both setters.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.privatia.shield.core.components.StmlButton;
import app.settings.FilteringSettingsViewModel;
import com.privatia.shield.more.account.ui.SubscriptionsViewModel;

public abstract class SettingsAccountBinding extends androidx.databinding.ViewDataBinding {
    public static final int layoutId = 0;
    @NonNull
    public final StmlButton button;
    @NonNull
    public final TemplateView adView;
    @NonNull
    public final SwitchMaterial firstSwitch;
    @NonNull
    public final SwitchMaterial fourthSwitch;
    @NonNull
    public final CardView card;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final SwitchMaterial secondSwitch;
    @NonNull
    public final SwitchMaterial thirdSwitch;
    public FilteringSettingsViewModel viewModel;
    public SubscriptionsViewModel listener;

    public SettingsAccountBinding(Object o, View root, SwitchMaterial firstSwitch, SwitchMaterial secondSwitch, SwitchMaterial thirdSwitch, SwitchMaterial fourthSwitch, CardView card, StmlButton button, TextView titleView, TextView subtitleView, TemplateView adView) {
        // Reserves eleven observable-field slots for the subclass's registrations.
        super(o, root, 11);
        // Callers must pass the four switches in parameter order, since their identical types let
        // a swap compile unnoticed.
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.thirdSwitch = thirdSwitch;
        this.fourthSwitch = fourthSwitch;
        this.card = card;
        this.button = button;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.adView = adView;
    }

    public abstract void setListener(SubscriptionsViewModel listener);

    public abstract void setViewModel(FilteringSettingsViewModel viewModel);
}
