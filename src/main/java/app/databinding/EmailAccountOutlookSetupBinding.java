/*
 * Concrete binding for the Outlook account setup screen. It shows the view model's email in the
 * input field, wires the submit button to a click handler and drives the included toolbar binding.
 * setModel marks a dirty bit and requests a rebind. executeBindings then copies the email,
 * attaches the listener on a full refresh and flushes the toolbar's own bindings last. Dirty bits
 * are 0x1 for a toolbar change, 0x2 for the model and 0x4 for a full refresh, all read and written
 * under the instance lock. A click posts AccountRemovalSkipped to the model's accountEvent.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.textfield.TextInputEditText;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.email.ui.EmailOutlookSetupViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;

public final class EmailAccountOutlookSetupBinding extends EmailAccountBinding implements ClickListener.ClickHandler {

    public final ClickListener clickHandler;
    @NonNull
    public final FrameLayout root;
    public static final ViewDataBinding.IncludedLayouts INCLUDE_TOOLBAR;
    public static final SparseIntArray idViews;

    static {
        // Six view slots in all; layout slot 0 includes toolbar_basic as slot 3.
        INCLUDE_TOOLBAR =
                new ViewDataBinding.IncludedLayouts(6);
        INCLUDE_TOOLBAR.setIncludes(0, new String[]{"toolbar_basic"}, new int[]{3}, new int[]{R.layout.toolbar_basic});
        // Slots 4 and 5 are found by id during mapBindings, though no field here keeps them.
        idViews = new SparseIntArray();
        idViews.put(R.id.EmailAccountOutlookSetup_title, 4);
        idViews.put(R.id.EmailAccountOutlookSetup_account_name_et_layout, 5);
    }

    public long dirtyFlags = -1;

    public EmailAccountOutlookSetupBinding(@NonNull View root, DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDE_TOOLBAR, idViews));
    }

    // Takes the views mapped once by the public constructor.
    private EmailAccountOutlookSetupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 and 2 are the input and the submit button, passed with the toolbar to the parent
        // binding.
        super(bindingComponent, root, (TextInputEditText) bindings[1]
                , (StmlButton) bindings[2]
                , (ToolbarBasicBinding) bindings[3]
        );
        this.inputText.setTag(null);
        this.submitButton.setTag(null);
        this.root = (FrameLayout) bindings[0];
        this.root.setTag(null);
        // Registers the toolbar as a contained binding so it is tied to this one.
        setContainedBinding(this.toolbarBinding);
        setRootTag(root);
        // Created once with source id 1 and reused, so every rebind sets the same listener object.
        this.clickHandler = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        // The toolbar is invalidated too, so a full refresh reaches the included layout as well.
        toolbarBinding.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the toolbar counts as pending work here.
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passing the owner down ties the toolbar's lifecycle-aware bindings to the same owner.
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolbarBinding((ToolbarBasicBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolbarBinding(ToolbarBasicBinding ToolbarBinding
            , int fieldId) {
        // Only toolbar field id 0 sets bit 0x1; other ids are reported as not handled.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable EmailOutlookSetupViewModel model) {
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final EmailOutlookSetupViewModel model = this.model;
        String modelEmail = null;

        // Mask 0x6 covers a new model or a full refresh. A null model writes null text into the
        // input.
        if ((dirtyFlags & 0x6L) != 0) {


            if (model != null) {
                modelEmail = model.email;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.inputText, modelEmail);
        }
        // The listener is attached only on a full refresh, which the constructor triggers once.
        if ((dirtyFlags & 0x4L) != 0) {
            this.submitButton.setOnClickListener(this.clickHandler);
        }
        // Runs after this layout's own views, so the toolbar is brought up to date in the same
        // pass.
        executeBindingsOn(toolbarBinding);
    }


    @Override
    public void onItemClicked(int sourceId) {
        final EmailOutlookSetupViewModel model = this.model;


        // Despite its name, this flag is true when a model is present; without a model the click
        // does nothing.
        final boolean modelNull = model != null;
        if (modelNull) {
            model.accountEvent.setValue(EmailOutlookSetupViewModel.OutlookAccountEvent.AccountRemovalSkipped.INSTANCE);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 39, the model, is accepted; any other id returns false.
        if (39 == variableId) {
            setModel((EmailOutlookSetupViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
