/*
 * Binds the email account setup form to an EmailAccountSetupViewModel. The static tables tell
 * mapBindings how to fill a 27-slot array from the root view: the toolbar include and 24 views
 * found by id, while the constructor hands a subset of the slots to the superclass. Clicking the
 * save button posts SetupCancelled into the view model's events. The view model is read only at
 * that moment, so binding passes merely attach the listener and rebind the included toolbar.
 * Change state sits in mDirtyFlags under this object's lock; setters and invalidation set it, and
 * executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.callback.ClickListener;
import com.example.mailantispamtest.ui.widget.ClientCertificateSpinner;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.email.ui.EmailAccountSetupViewModel;

public final class EmailAccountSetupBinding extends FragmentEmailAccountSetupBinding implements ClickListener.ClickHandler {
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * The only click callback, with id 1, attached to the save button.
     */
    public final ClickListener mCallback4;
    /**
     * Bit 1 means the toolbar changed, bit 2 a new view model, and bit 4 a full invalidation.
     */
    public long mDirtyFlags;
    @NonNull
    public final FrameLayout container;

    static {
        // Slot 0 is the root container, which includes toolbar_basic into slot 2.
        INCLUDES = new ViewDataBinding.IncludedLayouts(27);
        INCLUDES.setIncludes(0, new String[]{"toolbar_basic"}, new int[]{2}, new int[]{R.layout.toolbar_basic});
        // Maps resource ids to slots: mapBindings stores each view found with one of these ids in
        // its slot. Slots 0 to 2 are not listed here.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_title, 3);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_account_name_et_layout, 4);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_account_name_et, 5);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_client_auth_type_et_layout, 6);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_client_auth_type_label, 7);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_account_auth_type, 8);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_account_auth_type_arrow, 9);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_password_et_layout, 10);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_password_et, 11);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_incoming_server_title, 12);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_incoming_server_et_layout, 13);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_incoming_server_et, 14);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_port_et_layout, 15);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_port_et, 16);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_security_et_layout, 17);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_security_spinner_label, 18);
        VIEWS_WITH_IDS.put(R.id.account_security_type, 19);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_security_spinner_arrow, 20);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_certificate_et_layout, 21);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_certificate_layout, 22);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_client_certificate_spinner, 23);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_imap_autodetect_namespace, 24);
        VIEWS_WITH_IDS.put(R.id.EmailAccountSetupFragment_imap_path_prefix, 25);
        VIEWS_WITH_IDS.put(R.id.imap_path_prefix, 26);
    }

    public EmailAccountSetupBinding(@NonNull View root, DataBindingComponent bindingComponent) {
        this(root, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, root, 27, INCLUDES, VIEWS_WITH_IDS));
    }

    private EmailAccountSetupBinding(@NonNull View root, DataBindingComponent bindingComponent, @NonNull Object[] bindings) {
        // Only some slots are passed on, in the superclass's parameter order rather than slot
        // order: slot 8 comes first, then slot 5, and the include arrives last from slot 2. Slots
        // such as 3, 4 and 7 are mapped but not passed.
        super(bindingComponent, root, (Spinner) bindings[8], (TextInputEditText) bindings[5], (LinearLayout) bindings[21], (ConstraintLayout) bindings[6], (ClientCertificateSpinner) bindings[23], (StmlButton) bindings[1], (CheckBox) bindings[24], (TextInputLayout) bindings[25], (TextInputEditText) bindings[14], (TextInputEditText) bindings[11], (TextInputLayout) bindings[10], (TextInputEditText) bindings[16], (ConstraintLayout) bindings[17], (Spinner) bindings[19], (TextInputEditText) bindings[26], (ToolbarBasicBinding) bindings[2]);
        this.mDirtyFlags = -1;
        // Clears the tag the layout used for binding lookup, now that the view is held directly.
        this.saveButton.setTag(null);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        if (this.toolbar != null) {
            setContainedBinding(this.toolbar);
        }
        // Tags the root so the library can find this binding from the view.
        setRootTag(root);
        this.mCallback4 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void setViewModel(EmailAccountSetupViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Only bit 2 is set. executeBindings does not test it, so the next pass only rebinds
            // the toolbar.
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes a snapshot of the mask and resets it under the lock, so anything flagged
            // during the pass is kept for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // The listener is set only on a full invalidation (bit 4), which the constructor triggers
        // once.
        if ((dirtyFlags & 4L) != 0L) {
            this.saveButton.setOnClickListener(this.mCallback4);
        }
        // Toolbar bindings run on every pass, through this binding as a contained binding must.
        executeBindingsOn(this.toolbar);
    }

    @Override
    public final boolean hasPendingBindings() {
        // Pending means this mask is nonzero or the toolbar has its own work.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClicked(int id) {
        // The id is not checked because mCallback4 is the only callback. With no view model set,
        // the click is dropped.
        EmailAccountSetupViewModel emailAccountSetupViewModel = this.viewModel;
        if (emailAccountSetupViewModel != null) {
            emailAccountSetupViewModel.getEvents().setValue(EmailAccountSetupViewModel.SetupEvent.SetupCancelled.INSTANCE);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 4; bit 4 alone still covers the only view work
            // executeBindings does.
            this.mDirtyFlags = 4L;
        }
        this.toolbar.invalidateAll();
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the toolbar; any other id reports no change.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeToolbar((ToolbarBasicBinding) object, fieldId);
    }

    private boolean onChangeToolbar(ToolbarBasicBinding Toolbar, int fieldId) {
        // Sets bit 1, which executeBindings never tests; the toolbar is rebound on every pass
        // anyway.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on, so the included toolbar observes under the same lifecycle.
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only id 39 and casts the value to EmailAccountSetupViewModel, so a value of
        // another type throws ClassCastException.
        if (39 == variableId) {
            setViewModel((EmailAccountSetupViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
