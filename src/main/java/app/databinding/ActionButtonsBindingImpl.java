/*
 * Binds a two-button layout to an onboarding callback: a click with source ID 1 calls
 * onComplete(), and a click with ID 2 calls goToPage() with the stored selectedId. The constructor
 * maps three views, creates two ClickListener instances and calls invalidateAll(). invalidateAll()
 * sets bit 4, and only bit 4 makes executeBindings() attach those listeners. setHandler and
 * setSelectedId store their value, set bit 1 or 2 and request a rebind. mDirtyFlags is read and
 * cleared under the instance lock, so setters and the rebind pass can run on different threads.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.core.components.StmlButton;

import app.callback.ClickListener;
import app.onboarding.OnboardingCallback;

public final class ActionButtonsBindingImpl extends ButtonPairBinding implements ClickListener.ClickHandler {

    @NonNull
    public final FrameLayout mboundView0;
    public final ClickListener mCallback2;
    public final ClickListener mCallback3;
    /**
     * The invalidateAll() call at the end of the constructor replaces this initial value with 4.
     */
    public long mDirtyFlags = -1L;

    public ActionButtonsBindingImpl(@NonNull View view, androidx.databinding.DataBindingComponent bindingComponent) {
        // mapBindings with 3 fills a three-slot array that the private constructor casts as 0 the
        // root FrameLayout, 1 the MaterialButton and 2 the StmlButton.
        this(bindingComponent, view, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, view, 3, null, null));
    }

    private ActionButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, (MaterialButton) bindings[1], (StmlButton) bindings[2]);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setRootTag(view);
        // mCallback3 (ID 2) goes to the secondary button and mCallback2 (ID 1) to the primary
        // button in executeBindings(), matching the branches of onItemClicked.
        this.mCallback3 = new ClickListener(this, 2);
        this.mCallback2 = new ClickListener(this, 1);
        this.invalidateAll();
    }

    /**
     * Bit 1 is set, but executeBindings() only reacts to bit 4, so no view is rebound. onClick reads handler at
     * the moment of the click.
     */
    @Override
    public final void setHandler(OnboardingCallback handler) {
        this.handler = handler;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // 17 is the variable ID that setVariable routes to this setter.
        this.notifyPropertyChanged(17);
        this.requestRebind();
    }

    @Override
    public final void setSelectedId(Integer selectedId) {
        this.selectedId = selectedId;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        // 33 is the variable ID that setVariable routes to this setter.
        this.notifyPropertyChanged(33);
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a setter that runs during the
            // pass sets bits for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Bits 1 and 2 leave every view as it is; the listeners are attached again only after
        // invalidateAll().
        if ((dirtyFlags & 4L) != 0L) {
            this.primaryButton.setOnClickListener(this.mCallback2);
            this.secondaryButton.setOnClickListener(this.mCallback3);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including bits 1 and 2 that executeBindings() does
            // not act on.
            if (this.mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onItemClicked(int sourceId) {
        // IDs other than 1 and 2 do nothing, and a null handler also makes the click do nothing.
        if (sourceId != 1) {
            if (sourceId == 2) {
                OnboardingCallback handler = this.handler;
                // selectedId can still be null here and is passed to goToPage unchanged.
                Integer selectedId = this.selectedId;
                if (handler != null) {
                    handler.goToPage(selectedId);
                }
            }
        } else {
            OnboardingCallback handler = this.handler;
            if (handler != null) {
                handler.onComplete();
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for IDs 17 and 33; a value of the wrong type makes the cast throw
        // ClassCastException.
        if (17 == variableId) {
            setHandler((OnboardingCallback) variable);
        }
        else if (33 == variableId) {
            setSelectedId((Integer) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
