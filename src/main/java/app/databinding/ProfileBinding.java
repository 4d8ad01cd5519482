/*
 * Declares the view references for a recent SMS list item: the origin icon and label, the badge
 * and avatar images, and the title, details and SMS text. It also holds a click listener holder
 * and a RecentSmsUi presenter. A concrete subclass implements the setters, and inflate asks the
 * data binding runtime to build it for item_recent_sms.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.ViewDataBinding;

import app.galberia.ClickListenerHolder;
import app.galberia.ui.RecentSmsUi;

public abstract class ProfileBinding extends ViewDataBinding {

	public final static int sViewsWithIds = 0;

	@NonNull
	public final ImageView originIcon;

	@NonNull
	public final ImageFilterView badgeView;

	@NonNull
	public final ImageFilterView avatarView;

	@NonNull
	public final TextView titleText;

	@NonNull
	public final TextView detailsText;

	@NonNull
	public final TextView smsText;

	@NonNull
	public final TextView originLabel;

	public ClickListenerHolder listener;

	public RecentSmsUi presenter;

	/**
	 * Parameters arrive in a different order from the fields, with the binding component last.
	 * Subclasses must pass views in exactly this order, since the TextViews, and likewise the two
	 * ImageFilterViews, can be swapped without a type error.
	 */
	public ProfileBinding(View view, ImageView originIcon, TextView titleText,
			TextView detailsText, TextView smsText, TextView originLabel, ImageFilterView badgeView,
			ImageFilterView avatarView, Object _bindingComponent) {
		super(_bindingComponent, view, 0);
		this.originIcon = originIcon;
		this.badgeView = badgeView;
		this.avatarView = avatarView;
		this.titleText = titleText;
		this.detailsText = detailsText;
		this.smsText = smsText;
		this.originLabel = originLabel;
	}

	public abstract void setListener(
			@Nullable ClickListenerHolder listener);

	public abstract void setPresenter(@Nullable RecentSmsUi presenter);

    public static ProfileBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.item_recent_sms, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
