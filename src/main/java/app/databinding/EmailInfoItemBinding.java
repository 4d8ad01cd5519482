/*
 * Abstract data binding for a recent-email list item built from R.layout.item_recent_email. It
 * holds seven views: an icon, two image actions, a title, an action text, a description and a
 * footer. It also holds three variables, a RecentEmailUi, an EmailStmlInfo and an
 * ItemClickListener, which subclasses set through abstract setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.ViewDataBinding;

import com.privatia.shield.blocked.domain.model.EmailStmlInfo;

import app.email.recent.RecentEmailUi;
import ralnetec.ui.ItemClickListener;

public abstract class EmailInfoItemBinding extends ViewDataBinding {

    public EmailInfoItemBinding(Object object, View root,
        ImageView iconView,
        ImageFilterView leftActionView,
        ImageFilterView rightActionView,
        TextView titleView,
        AppCompatTextView actionView,
        TextView descriptionView,
        TextView footerView) {
        // Zero local fields: this base registers no observable fields.
        super(object, root, 0);
        this.iconView = iconView;
        this.leftActionView = leftActionView;
        this.rightActionView = rightActionView;
        this.titleView = titleView;
        this.actionView = actionView;
        this.descriptionView = descriptionView;
        this.footerView = footerView;
    }

    public static final int viewCount = 0;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final ImageFilterView leftActionView;

    @NonNull
    public final ImageFilterView rightActionView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView descriptionView;

    @NonNull
    public final TextView footerView;

    @NonNull
    public final AppCompatTextView actionView;

    /**
     * The variables are kept by type: emailModel holds the RecentEmailUi, emailModel2 the
     * EmailStmlInfo and emailModel3 the ItemClickListener. All start as null.
     */
    public RecentEmailUi emailModel;

    public EmailStmlInfo emailModel2;

    public ItemClickListener emailModel3;

    public abstract void setCallback(ItemClickListener value);

    public abstract void setEmailUi(RecentEmailUi value);

    public abstract void setEmailAccount(EmailStmlInfo value);


    public static EmailInfoItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Inflates the item layout with DataBindingUtil's default component and returns its
        // binding. root may be null, as the annotation allows.
        return inflateInternal(inflater, com.privatia.shield.R.layout.item_recent_email, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
