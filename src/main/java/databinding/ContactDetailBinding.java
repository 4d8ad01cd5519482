/*
 * Binds the contact detail screen's views to a ContactDetailViewModel. The constructor collects 13
 * view slots, passes them to the base class and builds the included toolbar binding from slot 12.
 * It then marks everything dirty. Setters and LiveData changes set dirty bits under the instance
 * lock and request a rebind. executeBindings takes and clears those bits, refreshes the title from
 * the contact LiveData, and on a full bind attaches two click listeners that call back into
 * onItemClicked.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ClickListener;
import app.databinding.ContactsFragmentBinding;
import app.databinding.ToolbarFragmentBindingImpl;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.button.MaterialButton;
import com.privatia.shield.R;
import com.privatia.shield.contacts.ui.ContactDetailViewModel;
import contactdetail.ContactDetailUI;

/**
 * Binding of fragment_contact_detail (written from the app mapper's call and its base): the contact's
 * name in the title, the block button toggling the block list and the second button the allow list.
 * Slots 1 to 3 are the included toolbar's own; dirty bits: 0x1 contact, 0x2 view model, 0x4 full bind.
 */
public final class ContactDetailBinding extends ContactsFragmentBinding implements ClickListener.ClickHandler {
    /**
     * Only the toolbar id is mapped, so mapBindings puts that view in slot 12, which the
     * constructor hands to ToolbarFragmentBindingImpl.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ContactDetail_toolbar, 12);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x4 straight
     * away.
     */
    public long dirtyFlags = -1L;
    /**
     * The ids 1 and 2 come back to onItemClicked, where 1 toggles the block list and any other id
     * the allow list.
     */
    public final ClickListener blockClick = new ClickListener(this, 1);
    public final ClickListener allowClick = new ClickListener(this, 2);

    public ContactDetailBinding(@NonNull View root, DataBindingComponent component) {
        // 13 slots cover indexes 0 to 12, the highest index the private constructor reads.
        this(component, root, mapBindings(component, root, 13, null, sViewsWithIds));
    }

    private ContactDetailBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, (ImageFilterView) bindings[4], (MaterialButton) bindings[7], (TextView) bindings[5],
                (TextView) bindings[6], (RecyclerView) bindings[10], (TextView) bindings[9], (MaterialButton) bindings[8],
                (TemplateView) bindings[11], new ToolbarFragmentBindingImpl((View) bindings[12], component));
        // Tags are cleared on the root and slots 4 to 11; slots 1 to 3 and 12 are left to the
        // included toolbar.
        for (int i = 4; i <= 11; i++) ((View) bindings[i]).setTag(null);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(ContactDetailViewModel viewModel) {
        // The field is written before the bit is set, so a rebind that sees 0x2 reads the new
        // model.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, so generic calls are ignored; the view model must come
        // through setViewModel.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR: pending 0x1 or 0x2 bits are dropped, since 0x4
            // alone passes both checks in executeBindings.
            dirtyFlags = 0x4L;
        }
        // The toolbar binding is invalidated as well, so its views also rebind on the next pass.
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        // Bindings are still pending while the toolbar has unbound changes, even when this
        // binding's own bits are clear.
        return includedBinding.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the contact LiveData registered in executeBindings, with a
        // whole-value change (fieldId 0) dirties the binding; true asks for a rebind.
        if (localFieldId != 0 || fieldId != 0) return false;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirty;
        synchronized (this) {
            // The flags are read and cleared under the same lock the writers use, so a change
            // arriving mid-bind sets a fresh bit and is not lost.
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        ContactDetailViewModel model = viewModel;
        // Any of the three bits refreshes the title. For example, a new model (0x2) moves slot 0's
        // registration to that model's LiveData, replacing the old one.
        if ((dirty & 0x7L) != 0) {
            androidx.lifecycle.LiveData<ContactDetailUI> contact = model != null ? model.getContactLiveData() : null;
            // With a null model the registration is dropped and the title is set to null.
            updateLiveDataRegistration(0, contact);
            ContactDetailUI detail = contact != null ? contact.getValue() : null;
            androidx.databinding.adapters.TextViewBindingAdapter.setText(titleText, detail != null ? detail.getDisplayName() : null);
        }
        // The listeners are final fields, so they are attached only on a full bind.
        if ((dirty & 0x4L) != 0) {
            actionButton.setOnClickListener(blockClick);
            secondaryButton.setOnClickListener(allowClick);
        }
        executeBindingsOn(includedBinding);
    }

    @Override
    public void onItemClicked(int id) {
        ContactDetailViewModel model = viewModel;
        // A click that arrives before a model is set is ignored.
        if (model == null) return;
        if (id == 1) model.toggleBlacklist();
        else model.toggleWhitelist();
    }
}
