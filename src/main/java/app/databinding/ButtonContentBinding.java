/*
 * Holds the shared fields for the cancel subscription screen: the action button, the included
 * toolbar binding and the view model. CancelSubscriptionBinding supplies the concrete binding
 * logic, and inflate goes through the data binding runtime.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.more.account.ui.CancelSubscriptionViewModel;

public abstract class ButtonContentBinding extends ViewDataBinding {

  public final static int ButtonContentBinding_id = 0;

  @NonNull
  public final StmlButton button;

  @NonNull
  public final ToolbarBasicBinding toolbarContent;

  public CancelSubscriptionViewModel viewModel;

  public ButtonContentBinding(Object _bindingComponent, View _root, StmlButton button,
      ToolbarBasicBinding toolbarContent) {
    // One local observable field slot is reserved; CancelSubscriptionBinding uses slot 0 for the
    // included toolbar binding.
    super(_bindingComponent, _root, 1);
    this.button = button;
    this.toolbarContent = toolbarContent;
  }

  public abstract void setViewModel(@Nullable CancelSubscriptionViewModel viewModel);

  @NonNull
  public static ButtonContentBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, com.privatia.shield.R.layout.fragment_cancel_subsription, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
}
