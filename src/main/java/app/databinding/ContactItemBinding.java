/*
 * Declares the views of the item_contact layout (avatar, badge, name, check and status icons,
 * subtitle, thumbnail) and three bindable variables: a click callback, a click wrapper and a pair
 * of a grouped contact with its UI model. The getters read the stored fields, while a subclass
 * supplies the abstract setters and the binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.ViewDataBinding;

import app.contacts.edit.ContactClickCallback;
import app.contacts.edit.ContactClickWrapper;

import com.privatia.shield.contacts.ui.model.ContactUI;
import com.privatia.shield.core.data.database.model.ContactGrouped;

import kotlin.Pair;

public abstract class ContactItemBinding extends ViewDataBinding {

    public static final int RESERVED_INDEX = 0;
    // views
    @NonNull
    public final ImageView avatar;
    @NonNull
    public final ImageFilterView badge;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageFilterView thumbnail;
    // variables
    @androidx.databinding.Bindable
    protected ContactClickCallback mViewModel;
    @androidx.databinding.Bindable
    protected ContactClickWrapper mUiModel;
    @androidx.databinding.Bindable
    protected Pair<ContactGrouped, ContactUI> mContactPair;

    public ContactItemBinding(Object _bindingComponent, View _root,
            ImageView avatar,
            ImageFilterView badge,
            TextView nameText,
            ImageView checkIcon,
            ImageView statusIcon,
            TextView subtitleText,
            ImageFilterView thumbnail) {
        // Zero observable slots are reserved, so this base class tracks no observable fields of
        // its own.
        super(_bindingComponent, _root, RESERVED_INDEX);
        this.avatar = avatar;
        this.badge = badge;
        this.nameText = nameText;
        this.checkIcon = checkIcon;
        this.statusIcon = statusIcon;
        this.subtitleText = subtitleText;
        this.thumbnail = thumbnail;
    }


    public ContactClickCallback getViewModel() { return mViewModel; }

    public ContactClickWrapper getUiModel() { return mUiModel; }

    public Pair<ContactGrouped, ContactUI> getContactPair() { return mContactPair; }

    public abstract void setViewModel(ContactClickCallback viewModel);

    public abstract void setUiModel(ContactClickWrapper uiModel);

    public abstract void setContactPair(Pair<ContactGrouped, ContactUI> contactPair);

    /**
     * Root may be null; with attachToRoot false the returned binding's root is left detached so
     * the caller can add it later.
     */
    public static ContactItemBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.item_contact, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
