/*
 * Abstract data binding that keeps one button view from its layout and an email view model
 * variable; a subclass supplies how setEmailModel stores and applies the model.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.privatia.shield.blocked.ui.email.EmailRequestSentViewModel;
import com.privatia.shield.core.components.StmlButton;

public abstract class BlockedEmailBinding extends androidx.databinding.ViewDataBinding {
  public static final int DEFAULT_INDEX = 0;
  @NonNull
  public final StmlButton emailView;
  public EmailRequestSentViewModel mEmailModel;

  public BlockedEmailBinding(Object _bindingComponent, View _root, StmlButton button) {
    // The 1 reserves one observable local-field slot in ViewDataBinding for this binding's
    // observed values.
    super(_bindingComponent, _root, 1);
    this.emailView = button;
  }

  public abstract void setEmailModel(EmailRequestSentViewModel emailModel);
}
