/*
 * Exposes the two buttons of the dialog_confirm_not_in_your_phonebook layout and declares the
 * handler and selectedId variables used by its expressions. inflate passes that layout to the data
 * binding runtime, which returns the concrete subclass implementing both abstract setters. Callers
 * set the variables on that instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;

import app.onboarding.OnboardingCallback;

public abstract class ButtonPairBinding extends androidx.databinding.ViewDataBinding {

    public static final int NO_FLAGS;
  
    /**
     * Boxed Integer, so null is a possible value besides any id.
     */
    public Integer selectedId;
  
    public OnboardingCallback handler;
  
    @NonNull
    public final MaterialButton primaryButton;
  
    @NonNull
    public final StmlButton secondaryButton;

    static {
        NO_FLAGS = 0;
    }
  
    public ButtonPairBinding(final Object _bindingComponent, final View _root, final MaterialButton primaryButton, final StmlButton secondaryButton) {
        // Zero local fields, so the runtime keeps no change listeners for this binding.
        super(_bindingComponent, _root, 0);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }
  
    public abstract void setHandler( final OnboardingCallback handler);
    
    public abstract void setSelectedId( final Integer selectedId);

    @NonNull
    public static ButtonPairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.dialog_confirm_not_in_your_phonebook, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
