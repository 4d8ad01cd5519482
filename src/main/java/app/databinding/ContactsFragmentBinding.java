/*
 * Base binding for the contact-detail fragment layout. It exposes the avatar, two buttons, three
 * text views, a RecyclerView, an ad TemplateView and the binding of an included toolbar layout,
 * plus a ContactDetailViewModel that subclasses apply in setViewModel. Callers create it through
 * inflate(), which lets the default data binding component choose the concrete class for
 * fragment_contact_detail.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.button.MaterialButton;
import com.privatia.shield.contacts.ui.ContactDetailViewModel;

public abstract class ContactsFragmentBinding extends androidx.databinding.ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;
    @NonNull
    public final ImageFilterView avatarView;
    @NonNull
    public final MaterialButton actionButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final RecyclerView contactsList;
    @NonNull
    public final TextView countText;
    @NonNull
    public final MaterialButton secondaryButton;
    @NonNull
    public final TemplateView adView;
    /**
     * The included layout has its own binding object, reached through this field rather than
     * through separate view fields.
     */
    @NonNull
    public final ToolbarFragmentBinding includedBinding;
    public ContactDetailViewModel viewModel;

    public ContactsFragmentBinding(Object bindingComponent, View root, ImageFilterView avatarView, MaterialButton actionButton, TextView titleText, TextView subtitleText, RecyclerView contactsList, TextView countText, MaterialButton secondaryButton, TemplateView adView, ToolbarFragmentBinding includedBinding) {
        // 3 reserves three local observable-field slots, which the concrete binding uses to track
        // LiveData from the view model.
        super(bindingComponent, root, 3);
        this.avatarView = avatarView;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contactsList = contactsList;
        this.countText = countText;
        this.secondaryButton = secondaryButton;
        this.adView = adView;
        this.includedBinding = includedBinding;
    }

    public abstract void setViewModel(ContactDetailViewModel viewModel);

    @NonNull
    public static ContactsFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; with attachToRoot true the inflated view is added
        // to root, otherwise root only supplies layout parameters.
        return inflateInternal(inflater, com.privatia.shield.R.layout.fragment_contact_detail, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
