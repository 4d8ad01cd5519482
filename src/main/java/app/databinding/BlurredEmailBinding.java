/*
 * Binds a dialog model's email to a text view and a clear button, and sends clicks on that button
 * to a view model. Each setter records a dirty bit and requests a rebind; executeBindings() then
 * takes and clears the bits under the object lock and updates only the views those bits cover. The
 * dialog model drives the text and the button's visibility, while the view model is read only when
 * a click arrives through onItemClicked(). Either model can be set directly or by variable id
 * through setVariable().
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.privatia.shield.R;

import app.accounts.AccountClickListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;
import app.model.DialogModel;
import eightbitlab.com.blurview.BlurView;

/**
 * Dirty bits: 0x1 means the dialog model changed, 0x2 the view model changed, and 0x4 a full
 * refresh was requested by invalidateAll().
 */
public final class BlurredEmailBinding extends BlurBaseBinding implements ClickListener.ClickHandler {

    /**
     * Maps two view ids to slots 3 and 4 of the five-slot bindings array, which the private
     * constructor hands to the base class as the blur view and its frame.
     */
    public static final SparseIntArray VIEW_INDEX_MAP;
    @NonNull
    public final TextView emailText;
    /**
     * Starts with every bit set, but the constructor's invalidateAll() replaces that with 0x4
     * before any binding runs.
     */
    public long mDirtyFlags = -1L;
    /**
     * Click handler with id 1 that calls back into onItemClicked().
     */
    public final ClickListener mCallback1;

    static {
        VIEW_INDEX_MAP = new SparseIntArray();
        VIEW_INDEX_MAP.put(R.id.email, 3);
        VIEW_INDEX_MAP.put(R.id.blurView, 4);
    }

    @NonNull
    public final ImageView clearButton;

    public BlurredEmailBinding(@NonNull View view, androidx.databinding.DataBindingComponent bindingComponent) {
        this(bindingComponent, view, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, view, 5, null, VIEW_INDEX_MAP));
    }

    // Receives the views mapped once by the public constructor.
    private BlurredEmailBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot 0 is the root layout, slot 1 the email text and slot 2 the clear button; slots 3
        // and 4 go to the base class.
        super(bindingComponent, view, (BlurView) bindings[4], (FrameLayout) bindings[3]);
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        this.emailText = (TextView) bindings[1];
        this.emailText.setTag(null);
        this.clearButton = (ImageView) bindings[2];
        this.clearButton.setTag(null);
        this.setRootTag(view);
        // Created before invalidateAll(), so the callback exists when executeBindings() installs it as the click listener.
        this.mCallback1 = new ClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public final void setViewModel(AccountClickListener viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // No branch in executeBindings() tests 0x2, because the view model is read only at click time.
            mDirtyFlags |= 0x2L;
        }
        // 17 is the id setVariable() accepts for the view model, so listeners on this binding
        // learn of the change.
        this.notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public final void setDialogModel(DialogModel dialogModel) {
        this.dialogModel = dialogModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 19 matches the dialog model id in setVariable().
        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        String dialogModelName = null;
        boolean dialogModelShowClear = false;
        int clearButtonVisibility = 0;
        synchronized (this) {
            // Reading and clearing in one locked step means a setter that runs during binding
            // leaves a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final DialogModel dialogModel = this.dialogModel;

        // 0x5 covers a dialog model change (0x1) or a full refresh (0x4). With a null dialog model
        // the text becomes null and the clear button GONE, since dialogModelShowClear stays false.
        if ((dirtyFlags & 0x5L) != 0) {
            if (dialogModel != null) {
                dialogModelName = dialogModel.getEmail();
                dialogModelShowClear = dialogModel.getAlreadyPrefixed();
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (dialogModelShowClear) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // dialogModel.alreadyPrefixed ? VISIBLE : GONE
            clearButtonVisibility = (dialogModelShowClear) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.emailText, dialogModelName);
            this.clearButton.setVisibility(clearButtonVisibility);
        }
        // Only a full refresh installs the listener; the callback object never changes, so later
        // model changes need not reinstall it.
        if ((dirtyFlags & 0x4L) != 0) {
            this.clearButton.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including 0x2 from setViewModel() even though that bit
            // updates no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Listener Stub Implementations
    @Override
    public final void onItemClicked(int position) {
        // Each field is read once into a local; if either model is null the click is dropped.
        DialogModel model = this.dialogModel;
        AccountClickListener viewModel = this.viewModel;
        if (viewModel != null) {

            if (model != null) {
                viewModel.getOnClick().invoke(model);
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing any pending bits; 0x4 alone still enters every
            // branch of executeBindings().
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 17 and 19 cast the value and return true, so a value of the wrong type throws
        // ClassCastException; any other id returns false with nothing changed.
        if (17 == variableId) {
            setViewModel((AccountClickListener) variable);
        }
        else if (19 == variableId) {
            setDialogModel((DialogModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
