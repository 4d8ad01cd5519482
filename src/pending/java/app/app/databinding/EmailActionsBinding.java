package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.R;
import com.privatia.shield.email.ui.EmailInputViewModel;

import callback.ClickListener;

/**
 * Binds four buttons that each put a different EmailInputUiState on the view model. It also holds
 * an included toolbar binding, and that toolbar's pending changes count as pending work here.
 */
public final class EmailActionsBinding extends EmailButtonsBinding implements ClickListener.ClickHandler {
    public static final androidx.databinding.k_2.d_2 sIncludes = new androidx.databinding.k_2.d_2(6);
    /**
     * Dirty bits: 1 means the included toolbar changed, 2 means the view model was replaced, 4
     * means a full bind. f0() in the constructor replaces this initial -1.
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
        // The include table has 6 binding slots. Root slot 0 hosts the toolbar_basic layout in
        // slot 5, and slots 1-4 are the four buttons.
        sIncludes.a(0, new int[]{5}, new int[]{R.layout.toolbar_basic}, layouts);
    }

    public EmailActionsBinding(@NonNull View view, androidx.databinding.e_2 component) {
        Object[] bindings = androidx.databinding.k_2.k0(component, view, 6, sIncludes, null);
        super(component, view, (MaterialButton) bindings[1], (MaterialButton) bindings[4], (MaterialButton) bindings[2],
                (MaterialButton) bindings[3], (ToolbarBasicBinding) bindings[5]);
        prefilledButton.setTag(null);
        verifiedButton.setTag(null);
        failedButton.setTag(null);
        emptyButton.setTag(null);
        mboundView0 = (FrameLayout) bindings[0];
        mboundView0.setTag(null);
        androidx.databinding.k_2 toolbarBinding = includedLayout;
        if (toolbarBinding != null) {
            // the included toolbar binding reports to this binding
            toolbarBinding.y = this;
        }
        z0(view);
        // The callbacks must exist before f0() below, because the full bind it requests attaches
        // them to the buttons.
        mCallback3 = new ClickListener(this, 3);
        mCallback4 = new ClickListener(this, 4);
        mCallback1 = new ClickListener(this, 1);
        mCallback2 = new ClickListener(this, 2);
        f0();
    }

    @Override
    public final void setViewModel(EmailInputViewModel model) {
        this.viewModel = model;
        synchronized (this) {
            // Only bit 2 is marked, and M() redraws nothing for it. The click handlers read
            // viewModel when the click happens, so a new model needs no rebind.
            mDirtyFlags |= 2L;
        }
        z(39);
        q0();
    }

    @Override
    public final void M() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Only f0() sets bit 4, so listeners are attached on a full rebind, not on every model
        // change.
        if ((dirtyFlags & 4L) != 0L) {
            prefilledButton.setOnClickListener(mCallback1);
            verifiedButton.setOnClickListener(mCallback4);
            failedButton.setOnClickListener(mCallback2);
            emptyButton.setOnClickListener(mCallback3);
        }
        // The included toolbar is executed on every pass, whatever bits were pending here.
        includedLayout.N();
    }

    @Override
    public final boolean Z() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Work is pending if this binding or the included toolbar has unapplied changes.
        if (includedLayout.Z()) {
            return true;
        }
        return false;
    }

    @Override
    public final void handleCallback(int id) {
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
    public final void f0() {
        synchronized (this) {
            // This assigns rather than ORs, so it drops bits 1 and 2. Bit 4 alone makes M()
            // reattach every listener.
            mDirtyFlags = 4L;
        }
        includedLayout.f0();
        q0();
    }

    @Override
    public final boolean m0(int localFieldId, int fieldId, Object object) {
        boolean changed = false;
        // Only local field 0, the included toolbar, is observed. Its field id 0 sets bit 1, and
        // any other field id reports no change.
        if (localFieldId != 0) {
            return false;
        }
        ToolbarBasicBinding toolbarBinding = (ToolbarBasicBinding) object;
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void x0(androidx.lifecycle.e0_2 owner) {
        // The owner is passed on to the included toolbar as well, so both bindings use the same
        // owner.
        super.x0(owner);
        includedLayout.x0(owner);
    }
}
