/*
 * Binds a single continue button to a ResetNotLoggedInViewModel: tapping it logs out through the
 * view model's login repository and resets the view model's state to Idle. The layout maps to two
 * slots, the root and the button, with no includes or id table. In mDirtyFlags, bit 1 marks a new
 * view model and bit 2 a full invalidation. executeBindings attaches the listener only on bit 2,
 * because the view model is read when the click happens.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.callback.ClickListener;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.onboarding.ui.ResetNotLoggedInViewModel;

public final class OnboardingButtonBinding extends OnboardingBinding implements ClickListener.ClickHandler {
    /**
     * Click callback with id 1; onItemClicked ignores the id because this is the only callback.
     */
    public final ClickListener mCallback66;
    public long mDirtyFlags;

    public OnboardingButtonBinding(@NonNull View root, DataBindingComponent bindingComponent) {
        this(root, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    /**
     * Slot 1 is the button passed to the superclass, and slot 0 is the root layout.
     */
    private OnboardingButtonBinding(View root, DataBindingComponent bindingComponent, Object[] bindings) {
        super(bindingComponent, root, (StmlButton) bindings[1]);
        this.mDirtyFlags = -1;
        this.continueButton.setTag(null);
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        setRootTag(root);
        this.mCallback66 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void setViewModel(ResetNotLoggedInViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 1 triggers no view update; it only makes hasPendingBindings report work until
            // the next pass.
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // On bit 2, which invalidateAll sets, the listener is attached; bit 1 alone leaves the
        // button untouched.
        if ((dirtyFlags & 2L) != 0L) {
            this.continueButton.setOnClickListener(this.mCallback66);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // With no child bindings, pending work comes from this mask alone.
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onItemClicked(int id) {
        ResetNotLoggedInViewModel resetNotLoggedInViewModel = this.viewModel;
        if (resetNotLoggedInViewModel != null) {
            // Logout runs before the state is set to Idle; with no view model set, nothing
            // happens.
            resetNotLoggedInViewModel.getResetNotLoggedInState().getLoginRepository().logout();
            resetNotLoggedInViewModel.getState().setValue(ResetNotLoggedInViewModel.State.Idle.INSTANCE);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with 2, the only bit executeBindings acts on.
            this.mDirtyFlags = 2L;
        }
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change is reported as unhandled.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 39 is accepted, and its value must be a ResetNotLoggedInViewModel.
        if (39 == variableId) {
            setViewModel((ResetNotLoggedInViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
