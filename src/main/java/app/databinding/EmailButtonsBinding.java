/*
 * Holds the four buttons and the included toolbar binding of the fragment_link_email layout, plus
 * the EmailInputViewModel variable. inflate passes the layout to the data binding runtime. The
 * runtime builds the concrete subclass that implements setViewModel and rebinds the views. Callers
 * set the view model on that result.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.email.ui.EmailInputViewModel;

public abstract class EmailButtonsBinding extends androidx.databinding.ViewDataBinding {

    public static final int NO_FLAGS;
  
    @NonNull
    public final MaterialButton firstButton;
  
    @NonNull
    public final MaterialButton secondButton;
  
    @NonNull
    public final MaterialButton thirdButton;
  
    @NonNull
    public final MaterialButton fourthButton;
  
    /**
     * Binding of the nested toolbar layout included in this one; the toolbar's views are reached
     * through it rather than directly.
     */
    @NonNull
    public final ToolbarBasicBinding includedLayout;
  
    public EmailInputViewModel viewModel;

    static {
        NO_FLAGS = 0;
    }
  
    public EmailButtonsBinding(final Object _bindingComponent, final View _root, final MaterialButton firstButton, final MaterialButton secondButton, final MaterialButton thirdButton, final MaterialButton fourthButton, ToolbarBasicBinding includedLayout) {
        // One observable local field is watched by this layout's expressions.
        super(_bindingComponent, _root, 1);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.includedLayout = includedLayout;
    }
  
    public abstract void setViewModel( final EmailInputViewModel viewModel);

    @NonNull
    public static EmailButtonsBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.fragment_link_email, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
