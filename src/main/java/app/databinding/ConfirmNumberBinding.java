/*
 * Declares the confirm number screen's two buttons plus the listener and phone number variables.
 * The concrete subclass implements the setters, and inflate obtains that subclass from the data
 * binding runtime for fragment_confirm_number.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.R;

import app.navigation.PhoneConfirmListener;

public abstract class ConfirmNumberBinding extends ViewDataBinding {

	public final static int sViewsWithIds = 0;

	@NonNull
	public final MaterialButton nextButton;

	@NonNull
	public final StmlButton cancelButton;

	public PhoneConfirmListener listener;

	public String phoneNumber;

	public ConfirmNumberBinding(Object _bindingComponent, View _root, MaterialButton nextButton,
			StmlButton cancelButton) {
		// Zero local observable field slots are reserved, so this binding registers no observed
		// fields of its own.
		super(_bindingComponent, _root, 0);
		this.nextButton = nextButton;
		this.cancelButton = cancelButton;
	}

	public abstract void setListener(
			@Nullable PhoneConfirmListener listener);

	public abstract void setPhoneNumber(@Nullable String phoneNumber);

	@NonNull
	public static ConfirmNumberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
		return inflateInternal(inflater, R.layout.fragment_confirm_number, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}
}
