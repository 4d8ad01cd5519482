/*
 * Declares the typed view references and the view-model slot for the web access screen layout.
 * inflate hands the layout to the data binding runtime, which builds the concrete subclass; that
 * subclass implements setViewModel and the binding logic.
 */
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
	public final TextView bodyText;

	@NonNull
	public final TextView codeText;

	@NonNull
	public final View divider;

	@NonNull
	public final Button copyButton;

	@NonNull
	public final StmlButton retryButton;

	@NonNull
	public final StmlButton closeButton;

	@NonNull
	public final ToolbarBasicBinding toolbar;

	public GetWebAccessViewModel viewModel;

	public AccountDetailBinding(Object _bindingComponent, View _root, TextView bodyText,
			TextView codeText, View divider, Button copyButton, StmlButton retryButton,
			StmlButton closeButton, ToolbarBasicBinding toolbar) {
		// The 3 passed to the superclass is the number of local observable field slots the
		// concrete subclass can register for change tracking.
		super(_bindingComponent, _root, 3);
		this.bodyText = bodyText;
		this.codeText = codeText;
		this.divider = divider;
		this.copyButton = copyButton;
		this.retryButton = retryButton;
		this.closeButton = closeButton;
		this.toolbar = toolbar;
	}

	public abstract void setViewModel(@Nullable GetWebAccessViewModel viewModel);

	@NonNull
	public static AccountDetailBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
		// Uses the default binding component, so callers need no component of their own. The
		// result is whichever concrete binding the runtime maps to this layout.
		return inflateInternal(inflater, com.privatia.shield.R.layout.fragment_get_web_access, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
	}
}
