/*
 * Binds four MaterialButtons and an included toolbar to an EmailInputViewModel. Each button's
 * listener replaces the model's state with a new EmailInputUiState, built from model.email or
 * empty, so the view model rather than this binding reacts to taps. Invalidation, pending checks,
 * the lifecycle owner and each bind pass are all passed on to the included toolbar binding.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.R;
import com.privatia.shield.email.ui.EmailInputViewModel;

import app.callback.ClickListener;

public final class EmailActionsBinding extends EmailButtonsBinding implements ClickListener.ClickHandler {
    /**
     * Six slots in total; slot 5 receives the included toolbar's binding.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
    /**
     * Dirty bits: 1 means the included toolbar changed, 2 means the view model was replaced, 4
     * means a full bind. invalidateAll() in the constructor replaces this initial -1.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final FrameLayout mboundView0;
    public final ClickListener mCallback3;
    public final ClickListener mCallback4;
    public final ClickListener mCallback1;
    public final ClickListener mCallback2;

    static {
        String[] layouts = {"toolbar_basic"};
        // The toolbar_basic layout is included inside the view in slot 0, and its binding is
        // stored in slot 5.
        sIncludes.setIncludes(0, layouts, new int[]{5}, new int[]{R.layout.toolbar_basic});
    }

    public EmailActionsBinding(@NonNull View view, androidx.databinding.DataBindingComponent component) {
        // No id-only views are needed, so the last argument is null.
        this(view, component, androidx.databinding.ViewDataBinding.mapBindings(component, view, 6, sIncludes, null));
    }

    private EmailActionsBinding(View view, androidx.databinding.DataBindingComponent component, Object[] bindings) {
        // The four buttons come from slots 1, 4, 2 and 3 in that order. The toolbar binding from
        // slot 5 becomes includedLayout.
        super(component, view, (MaterialButton) bindings[1], (MaterialButton) bindings[4], (MaterialButton) bindings[2],
                (MaterialButton) bindings[3], (ToolbarBasicBinding) bindings[5]);
        firstButton.setTag(null);
        secondButton.setTag(null);
        thirdButton.setTag(null);
        fourthButton.setTag(null);
        mboundView0 = (FrameLayout) bindings[0];
        mboundView0.setTag(null);
        androidx.databinding.ViewDataBinding toolbarBinding = includedLayout;
        if (toolbarBinding != null) {
            // the included toolbar binding reports to this binding
            setContainedBinding(toolbarBinding);
        }
        setRootTag(view);
        // The callbacks must exist before invalidateAll() below, because the full bind it requests attaches
        // them to the buttons.
        mCallback3 = new ClickListener(this, 3);
        mCallback4 = new ClickListener(this, 4);
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void setViewModel(EmailInputViewModel model) {
        this.viewModel = model;
        synchronized (this) {
            // Only bit 2 is marked, and executeBindings() redraws nothing for it. The click handlers read
            // viewModel when the click happens, so a new model needs no rebind.
            mDirtyFlags |= 2L;
        }
        // 39 matches the variable id that setVariable() accepts.
        notifyPropertyChanged(39);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Only invalidateAll() sets bit 4, so listeners are attached on a full rebind, not on every model
        // change.
        if ((dirtyFlags & 4L) != 0L) {
            firstButton.setOnClickListener(mCallback1);
            secondButton.setOnClickListener(mCallback4);
            thirdButton.setOnClickListener(mCallback2);
            fourthButton.setOnClickListener(mCallback3);
        }
        // The included toolbar binding is run on every pass, so its own pending changes are
        // applied together with this binding's.
        executeBindingsOn(includedLayout);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // A pending change in the toolbar alone also counts, so a caller flushing this binding
        // reaches the toolbar too.
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClicked(int id) {
        // Id 1 (firstButton) sets Prefilled, 2 (thirdButton) sets Failed, 3 (fourthButton) sets
        // Empty and 4 (secondButton) sets Verified. Each reads model.email at click time, and
        // nothing happens when no model is set or the id is unknown.
        if (id != 1) {
            if (id != 2) {
                if (id != 3) {
                    if (id == 4) {
                        EmailInputViewModel model = viewModel;
                        if (model != null) {
                            model.state.setValue(new EmailInputViewModel.EmailInputUiState.Verified(model.email));
                        }
                    }
                } else {
                    EmailInputViewModel model = viewModel;
                    if (model != null) {
                        model.state.setValue(new EmailInputViewModel.EmailInputUiState.Empty());
                    }
                }
            } else {
                EmailInputViewModel model = viewModel;
                if (model != null) {
                    model.state.setValue(new EmailInputViewModel.EmailInputUiState.Failed(model.email));
                }
            }
        } else {
            EmailInputViewModel model = viewModel;
            if (model != null) {
                model.state.setValue(new EmailInputViewModel.EmailInputUiState.Prefilled(model.email));
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so it drops bits 1 and 2. Bit 4 alone makes executeBindings()
            // reattach every listener.
            mDirtyFlags = 4L;
        }
        // The toolbar is invalidated too, so a full rebind here also fully rebinds it.
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
        }
        ToolbarBasicBinding toolbarBinding = (ToolbarBasicBinding) object;
        // Local field 0 is the included toolbar. A fieldId of 0 sets bit 1, which keeps
        // hasPendingBindings() true until the next pass, though no view here depends on it.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // The included toolbar gets the same lifecycle owner, so any LiveData it binds is observed
        // under that owner.
        includedLayout.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the view-model id 39 is accepted; any other id returns false.
        if (39 == variableId) {
            setViewModel((EmailInputViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
