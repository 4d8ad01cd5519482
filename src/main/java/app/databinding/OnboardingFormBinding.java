/*
 * Gives typed access to the views of the fragment_confirm_phone layout: the text input and its
 * enclosing TextInputLayout, the title, subtitle and message texts, the option group, the next
 * button and the check box. It also declares a PhoneVerificationViewModel variable. The data
 * binding runtime builds the concrete subclass when inflate is called. That subclass implements
 * setViewModel and writes view model state into these views.
 */
package app.databinding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.onboarding.ui.PhoneVerificationViewModel;

public abstract class OnboardingFormBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Always 0; assigned once in the static block.
     */
    public static final int NO_FLAGS;
  
    @NonNull
    public final TextInputEditText inputEditText;
  
    @NonNull
    public final TextView titleText;
  
    @NonNull
    public final TextView subtitleText;
  
    @NonNull
    public final RadioGroup optionGroup;
  
    @NonNull
    public final StmlButton nextButton;
  
    @NonNull
    public final TextView messageText;
  
    @NonNull
    public final AppCompatCheckBox checkBox;
  
    @NonNull
    public final TextInputLayout inputLayout;
  
    public PhoneVerificationViewModel viewModel;

    static {
        NO_FLAGS = 0;
    }
  
    public OnboardingFormBinding(final Object _bindingComponent, final View _root, final TextInputEditText inputEditText, final TextView titleText, final TextView subtitleText, final RadioGroup optionGroup, final StmlButton nextButton, final TextView messageText, final AppCompatCheckBox checkBox, final TextInputLayout inputLayout) {
        // Four observable local fields are tracked for this layout's expressions, so up to four
        // observable sources can trigger rebinds.
        super(_bindingComponent, _root, 4);
        this.inputEditText = inputEditText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.optionGroup = optionGroup;
        this.nextButton = nextButton;
        this.messageText = messageText;
        this.checkBox = checkBox;
        this.inputLayout = inputLayout;
    }
  
    public abstract void setViewModel( final PhoneVerificationViewModel viewModel);

    // ConfirmPhoneFragment's call: the phone confirmation layout, bound through the app's mapper
    public static OnboardingFormBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.fragment_confirm_phone, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
