package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.onboarding.ui.ConfirmNumberDialog.ConfirmNumberDialogState;

import app.navigation.PhoneConfirmListener;

public abstract class ConfirmNumberBinding extends ViewDataBinding {

	public final static int sViewsWithIds = 0;

	@NonNull
	public final MaterialButton nextButton;

	@NonNull
	public final StmlButton cancelButton;

	public PhoneConfirmListener viewModel;

	public String phoneNumber;

	public ConfirmNumberBinding(Object _bindingComponent, View _root, MaterialButton nextButton,
			StmlButton cancelButton) {
		super(_bindingComponent, _root, 0);
		this.nextButton = nextButton;
		this.cancelButton = cancelButton;
	}

	/**
	 * The parameter type is ConfirmNumberDialogState, while the field above is a
	 * PhoneConfirmListener.
	 */
	public abstract void setListener(
			@Nullable ConfirmNumberDialogState listener);

	/**
	 * Nullable. The value is kept in the phoneNumber field by the concrete subclass.
	 */
	public abstract void setPhoneNumber(@Nullable String phoneNumber);
}
