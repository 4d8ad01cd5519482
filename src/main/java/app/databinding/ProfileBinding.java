package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.ViewDataBinding;

import app.galberia.ClickListenerHolder;
import app.galberia.ui.GalbeRiaUi;

public abstract class ProfileBinding extends ViewDataBinding {

	/**
	 * Here this is an int constant, not a SparseIntArray like the maps of the concrete bindings.
	 */
	public final static int sViewsWithIds = 0;

	@NonNull
	public final ImageView avatar;

	@NonNull
	public final ImageFilterView iconLeft;

	@NonNull
	public final ImageFilterView iconRight;

	@NonNull
	public final TextView labelOne;

	@NonNull
	public final TextView labelTwo;

	@NonNull
	public final TextView labelThree;

	@NonNull
	public final TextView labelFour;

	/**
	 * Set through setListener and nullable.
	 */
	public ClickListenerHolder listener;

	public GalbeRiaUi presenter;

	/**
	 * The labels come before the icons in the parameter list, and the binding component comes
	 * last. This differs from the field order above, so callers must match this list.
	 */
	public ProfileBinding(View view, ImageView avatar, TextView labelOne,
			TextView labelTwo, TextView labelThree, TextView labelFour, ImageFilterView iconLeft,
			ImageFilterView iconRight, Object _bindingComponent) {
		super(_bindingComponent, view, 0);
		this.avatar = avatar;
		this.iconLeft = iconLeft;
		this.iconRight = iconRight;
		this.labelOne = labelOne;
		this.labelTwo = labelTwo;
		this.labelThree = labelThree;
		this.labelFour = labelFour;
	}

	public abstract void setListener(
			@Nullable ClickListenerHolder listener);

	public abstract void setPresenter(@Nullable GalbeRiaUi presenter);

    public static ProfileBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.item_recent_sms, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
