package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.more.account.ui.GetWebAccessViewModel;

public abstract class AccountDetailBinding extends ViewDataBinding {

	public final static int sViewsWithIds = 0;

	@NonNull
	public final TextView nameText;

	@NonNull
	public final TextView emailText;

	@NonNull
	public final View divider;

	@NonNull
	public final Button actionButton;

	@NonNull
	public final StmlButton editButton;

	@NonNull
	public final StmlButton deleteButton;

	/**
	 * Binding of an included toolbar layout, not a view.
	 */
	@NonNull
	public final ToolbarBasicBinding toolbarContent;

	/**
	 * Set through setViewModel and may be null.
	 */
	public GetWebAccessViewModel viewModel;

	public AccountDetailBinding(Object _bindingComponent, View _root, TextView nameText,
			TextView emailText, View divider, Button actionButton, StmlButton editButton,
			StmlButton deleteButton, ToolbarBasicBinding toolbarContent) {
		// Passes 3 up as the local field count for the concrete subclass.
		super(_bindingComponent, _root, 3);
		this.nameText = nameText;
		this.emailText = emailText;
		this.divider = divider;
		this.actionButton = actionButton;
		this.editButton = editButton;
		this.deleteButton = deleteButton;
		this.toolbarContent = toolbarContent;
	}

	public abstract void setViewModel(@Nullable GetWebAccessViewModel viewModel);
}
