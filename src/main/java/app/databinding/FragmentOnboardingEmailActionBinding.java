/*
 * Declares the views and the view model slot for the onboarding email form. A concrete subclass
 * passes each view once to the constructor, in parameter order, and implements setViewModel to
 * fill the viewModel field. inflate delegates to inflateInternal with DataBindingUtil's default
 * component. That builds the binding registered for fragment_onboarding_email_action and returns
 * it as this base type.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.privatia.shield.core.components.StmlButton;

import app.fragments.OnboardingEmailActionViewModel;

import me.grantland.widget.AutofitTextView;

/**
 * Abstract binding for the onboarding email form: ten views fixed at construction and an
 * OnboardingEmailActionViewModel set by subclasses.
 */
public abstract class FragmentOnboardingEmailActionBinding extends ViewDataBinding {

    public static final int RESERVED_INDEX = 0;
    // views
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextInputEditText emailEdit;
    /**
     * A ConstraintLayout Group applies its visibility to every view it references, so one change
     * here shows or hides the whole set of fields together.
     */
    @NonNull
    public final Group fieldsGroup;
    @NonNull
    public final TextInputEditText passwordEdit;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final AutofitTextView captionText;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final TextInputLayout emailLayout;
    @NonNull
    public final TextInputLayout passwordLayout;
    @NonNull
    public final StmlButton continueButton;
    // variables
    public OnboardingEmailActionViewModel viewModel;

    /**
     * emailEdit and passwordEdit share a type, as do the two layouts, so swapping either pair
     * compiles but binds the wrong view.
     */
    public FragmentOnboardingEmailActionBinding(Object _bindingComponent, View _root,
            TextView titleText,
            TextInputEditText emailEdit,
            Group fieldsGroup,
            TextInputEditText passwordEdit,
            TextView errorText,
            AutofitTextView captionText,
            NestedScrollView scrollView,
            TextInputLayout emailLayout,
            TextInputLayout passwordLayout,
            StmlButton continueButton) {
        // Passes 6 as the second super argument, where bindings built on RESERVED_INDEX pass 0.
        super(_bindingComponent, _root, 6);
        // The fields are final and set only here, so none of these views can be replaced after
        // construction.
        this.titleText = titleText;
        this.emailEdit = emailEdit;
        this.fieldsGroup = fieldsGroup;
        this.passwordEdit = passwordEdit;
        this.errorText = errorText;
        this.captionText = captionText;
        this.scrollView = scrollView;
        this.emailLayout = emailLayout;
        this.passwordLayout = passwordLayout;
        this.continueButton = continueButton;
    }


    /**
     * Abstract, so viewModel stays null until a subclass assigns it. Nothing in this base class
     * reads the field.
     */
    public abstract void setViewModel(OnboardingEmailActionViewModel viewModel);

    @NonNull
    public static FragmentOnboardingEmailActionBinding inflate(@NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Unlike the email setup binding, this passes the default component, so any adapters
        // registered on it are used when the layout binds.
        return inflateInternal(inflater, com.privatia.shield.R.layout.fragment_onboarding_email_action, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
