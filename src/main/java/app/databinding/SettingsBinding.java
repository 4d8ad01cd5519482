/*
 * Declares the filtering settings screen's save and reset buttons, its four switches and the
 * FilteringSettingsViewModel. A concrete subclass implements setViewModel and the binding logic,
 * and inflate obtains it from the data binding runtime for
 * fragment_onboarding_filtering_settings_action.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;

import app.fragments.FilteringSettingsViewModel;

public abstract class SettingsBinding extends ViewDataBinding {

    public static final int SettingsBinding_id = 0;
    @NonNull
    public final StmlButton saveButton;
    @NonNull
    public final Button resetButton;
    @NonNull
    public final SwitchMaterial switchOne;
    @NonNull
    public final SwitchMaterial switchTwo;
    @NonNull
    public final SwitchMaterial switchThree;
    @NonNull
    public final SwitchMaterial switchFour;
    public FilteringSettingsViewModel viewModel;

    public SettingsBinding(Object _bindingComponent, View _root, StmlButton saveButton,
                              Button resetButton, SwitchMaterial switchOne, SwitchMaterial switchTwo,
                              SwitchMaterial switchThree, SwitchMaterial switchFour) {
        // Reserves four local observable field slots for the subclass to register observed values
        // in.
        super(_bindingComponent, _root, 4);
        this.saveButton = saveButton;
        this.resetButton = resetButton;
        this.switchOne = switchOne;
        this.switchTwo = switchTwo;
        this.switchThree = switchThree;
        this.switchFour = switchFour;
    }

    public abstract void setViewModel(@Nullable FilteringSettingsViewModel viewModel);

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_onboarding_filtering_settings_action, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
