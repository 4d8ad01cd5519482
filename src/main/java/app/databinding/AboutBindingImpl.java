/*
 * Binds the about screen's layout to an AboutViewModel: two text views show the app version and
 * last-update text, and tapping either of two cards posts a terms-of-use or privacy-policy event
 * into the view model's update state. Changes are tracked as bits in mDirtyFlags under this
 * object's lock. setViewModel and invalidateAll set bits and request a rebind; executeBindings
 * later reads and clears the mask and applies only the parts whose bits were set. The included
 * toolbar binding is invalidated, rebound, checked for pending work and given the lifecycle owner
 * along with this one.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;
import com.privatia.shield.R;
import com.privatia.shield.more.about.ui.AboutViewModel;

public final class AboutBindingImpl extends AboutBinding implements ClickListener.ClickHandler {
    /**
     * Six binding slots. Slot 0, the root, includes the toolbar_basic layout, whose binding lands
     * in slot 5 and is passed to the superclass as the toolbar.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Click callbacks routed back to onItemClicked: mCallback18 carries id 2 (privacy policy) and
     * mCallback19 carries id 1 (terms of use).
     */
    public final ClickListener mCallback18;
    public final ClickListener mCallback19;
    /**
     * Bit 1 means a toolbar field changed, bit 2 a new view model, and bit 4 a full invalidation;
     * read and written only under synchronized(this).
     */
    public long mDirtyFlags;
    @NonNull
    public final CardView mboundView1;
    @NonNull
    public final CardView mboundView2;
    @NonNull
    public final TextView mboundView4;
    @NonNull
    public final TextView mboundView5;

    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(6);
        INCLUDES.setIncludes(0, new String[]{"toolbar_basic"}, new int[]{5}, new int[]{R.layout.toolbar_basic});
    }

    public AboutBindingImpl(@NonNull View root, DataBindingComponent bindingComponent) {
        this(root, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, null));
    }

    private AboutBindingImpl(View root, DataBindingComponent bindingComponent, Object[] bindings) {
        super(bindingComponent, root, (ToolbarBasicBinding) bindings[5]);
        // Set to all bits here, but invalidateAll at the end of the constructor overwrites it with
        // 4.
        this.mDirtyFlags = -1;
        ((LinearLayout) bindings[0]).setTag(null);
        // Slots 1 and 2 are the two text views and slots 3 and 4 the two cards; the field numbers
        // do not follow the slot numbers, so mboundView4 holds slot 1.
        this.mboundView4 = (TextView) bindings[1];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[2];
        this.mboundView5.setTag(null);
        this.mboundView1 = (CardView) bindings[3];
        this.mboundView1.setTag(null);
        this.mboundView2 = (CardView) bindings[4];
        this.mboundView2.setTag(null);
        // Registers the toolbar as a child, so a rebind the toolbar requests is routed through
        // this binding.
        if (this.toolbar != null) {
            setContainedBinding(this.toolbar);
        }
        setRootTag(root);
        this.mCallback18 = new ClickListener(this, 2);
        this.mCallback19 = new ClickListener(this, 1);
        // Marks everything dirty so the first executeBindings sets both texts and both click
        // listeners.
        invalidateAll();
    }

    @Override
    public final void setViewModel(AboutViewModel viewModel) {
        this.viewModel = viewModel;
        // The view model field is written outside the lock; only the flag update is synchronized.
        // Bit 2 makes the next pass re-read both texts but leaves the click listeners alone.
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Notifies observers under variable id 39, the same id that setVariable accepts.
        notifyPropertyChanged(39);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot of the mask and clears it under the lock, so a change flagged while
        // bindings run stays set for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AboutViewModel androidArchSamplesAboutViewModel = this.viewModel;
        String androidArchSamplesAboutViewModelLastUpdateText = null;
        String androidArchSamplesAboutViewModelAppVersion = null;
        // Mask 6 covers bits 2 and 4. After setViewModel alone the mask is 2, and 6 & 2 is
        // nonzero, so both getters run. With a null view model both strings stay null and the
        // texts are set to null.
        if ((6 & dirtyFlags) != 0 && androidArchSamplesAboutViewModel != null) {
            androidArchSamplesAboutViewModelLastUpdateText = androidArchSamplesAboutViewModel.getLastUpdateText();
            androidArchSamplesAboutViewModelAppVersion = androidArchSamplesAboutViewModel.getAppVersion();
        }
        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, androidArchSamplesAboutViewModelAppVersion);
            TextViewBindingAdapter.setText(this.mboundView5, androidArchSamplesAboutViewModelLastUpdateText);
        }
        // Listeners are attached only on a full invalidation (bit 4), which the constructor
        // triggers. They read the view model at click time, so a new view model needs no
        // reattachment.
        if ((dirtyFlags & 4) != 0) {
            this.mboundView1.setOnClickListener(this.mCallback19);
            this.mboundView2.setOnClickListener(this.mCallback18);
        }
        // The toolbar's bindings run on every pass, whatever bits were set; toolbar bit 1 has no
        // other effect in this method.
        executeBindingsOn(this.toolbar);
    }

    @Override
    public final boolean hasPendingBindings() {
        // Pending means this mask has any bit set or the toolbar has work of its own.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.toolbar.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onItemClicked(int id) {
        AboutViewModel androidArchSamplesAboutViewModel;
        // Ids match the ClickListener instances built in the constructor. A click with no view
        // model set is ignored, and any other id does nothing.
        if (id == 1) {
            androidArchSamplesAboutViewModel = this.viewModel;
            if (androidArchSamplesAboutViewModel != null) {
                androidArchSamplesAboutViewModel.getUpdateState().setValue(AboutViewModel.UiEvent.OpenTermsOfUse.INSTANCE);
            }
        } else if (id == 2) {
            androidArchSamplesAboutViewModel = this.viewModel;
            if (androidArchSamplesAboutViewModel != null) {
                androidArchSamplesAboutViewModel.getUpdateState().setValue(AboutViewModel.UiEvent.OpenPrivacyPolicy.INSTANCE);
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so earlier bits 1 and 2 are dropped. Bit 4 alone still
            // refreshes the texts (mask 6) and the listeners.
            this.mDirtyFlags = 4;
        }
        this.toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolbar((ToolbarBasicBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only toolbar field id 0 marks this binding dirty, with bit 1; any other id reports no
     * change.
     */
    private boolean onChangeToolbar(ToolbarBasicBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the included toolbar the same owner, so both bindings observe under one lifecycle.
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 39 is recognised, and its value must be an AboutViewModel or the cast
        // throws ClassCastException. Any other id returns false, so callers can tell the value was
        // not applied.
        if (39 == variableId) {
            setViewModel((AboutViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
