/*
 * Declares the view references of an email and password form with submit and cancel buttons. It
 * also holds a BlockContactMoreViewModel presenter, which a concrete subclass sets through
 * setPresenter.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.privatia.shield.core.components.StmlButton;

import app.blocked.nav.BlockContactMoreViewModel;

public abstract class InputFormBinding extends ViewDataBinding {

	public final static int sViewsWithIds = 0;

	@NonNull
	public final EditText emailInput;

	@NonNull
	public final EditText passwordInput;

	@NonNull
	public final Button submitButton;

	@NonNull
	public final StmlButton cancelButton;

	@NonNull
	public final View divider;

	public BlockContactMoreViewModel presenter;

	public InputFormBinding(Object _bindingComponent, View _root, EditText emailInput,
			EditText passwordInput, Button submitButton, StmlButton cancelButton, View divider) {
		// Reserves three local observable field slots for the concrete subclass's change tracking.
		super(_bindingComponent, _root, 3);
		this.emailInput = emailInput;
		this.passwordInput = passwordInput;
		this.submitButton = submitButton;
		this.cancelButton = cancelButton;
		this.divider = divider;
	}

	public abstract void setPresenter(
			@Nullable BlockContactMoreViewModel presenter);
}
