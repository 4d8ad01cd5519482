/*
 * Binds a dialog made of a FrameLayout root, a lock image and a close button passed to the
 * superclass. The constructor ends with invalidateAll, so the animation is applied on the first
 * pass after creation, and the dialog's views need no further input.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dialog.AnimationBindings;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;

/**
 * The only dirty bit is 1, set by invalidateAll(). The lock animation is the only thing bound.
 */
public final class ReportSentDialogBindingImpl extends ReportSentDialogBinding {
    @NonNull
    public final ImageView lockImage;
    public long dirtyFlags;
    @NonNull
    public final FrameLayout rootLayout;
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // The close button has no binding tag, so it is found by id into slot 2; slots 0 and 1
        // come from tags.
        viewIdMap.put(R.id.DialogReportSent_close_btn, 2);
    }

    public ReportSentDialogBindingImpl(@NonNull View root, DataBindingComponent dataBindingComponent) {
        this(root, dataBindingComponent, ViewDataBinding.mapBindings(dataBindingComponent, root, 3, null, viewIdMap));
    }

    private ReportSentDialogBindingImpl(@NonNull View root, DataBindingComponent dataBindingComponent, Object[] components) {
        super(dataBindingComponent, root, (StmlButton) components[2]);
        // All bits start set; invalidateAll at the end of the constructor then replaces them with
        // bit 1.
        this.dirtyFlags = -1L;
        this.rootLayout = (FrameLayout) components[0];
        this.rootLayout.setTag(null);
        this.lockImage = (ImageView) components[1];
        this.lockImage.setTag(null);
        // setRootTag stores this binding on the root view so the library can find it from the view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long l;
        synchronized (this) {
            l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        if ((l & 1L) != 0L) {
            // Applied only while bit 1 is pending, so later passes without invalidateAll() do not set the
            // animation again.
            AnimationBindings.setRawAnimation(this.lockImage, R.raw.anim_security_lock);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change ever marks this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id returns false.
        return false;
    }
}
