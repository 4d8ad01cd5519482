/*
 * Binds two integer variables onto a single TextView. currentPosition is resolved as a drawable
 * resource and set as the start drawable; pageCount is resolved as a string resource and set as
 * the text. Each setter records a dirty bit and requests a rebind. executeBindings later takes and
 * clears those bits under the lock and applies only the parts whose bits are set. setVariable
 * routes the runtime's variable ids 10 and 11 to the two setters.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class DrawableTextBinding extends IndexedPagerBinding {
    
    /**
     * Bits: 0x1 means currentPosition changed, 0x2 means pageCount changed and 0x4 means a full
     * invalidation. The field starts at all ones until the constructor's invalidateAll replaces it
     * with 0x4.
     */
    public long dirtyFlags = -1L;

    @NonNull
    public final TextView textView;

    public DrawableTextBinding(@NonNull View view, androidx.databinding.DataBindingComponent component) {
        // Collects one view slot from the inflated tree; slot 0 is the TextView.
        this(view, component, androidx.databinding.ViewDataBinding.mapBindings(component, view, 1, null, null));
    }

    private DrawableTextBinding(View view, androidx.databinding.DataBindingComponent component, Object[] bindings) {
        super(view, 0, component);
        this.textView = (TextView) bindings[0];
        this.textView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void setCurrentPosition(int CurrentPosition) {
        this.currentPosition = CurrentPosition;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        requestRebind();
    }

    @Override
    public final void setPageCount(int PageCount) {
        this.pageCount = PageCount;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        int currentPosition = this.currentPosition;
        int pageCount = this.pageCount;
        // 0x5 covers a currentPosition change and a full invalidation. For example, after
        // setPageCount alone the flags are 0x2, so the drawable is left as it is and only the text
        // is reloaded. Each value is used as a resource id whenever its bit is dirty.
        long drawableDirty = 0x5L & dirtyFlags;
        CharSequence pageCountFContextGetText = null;
        Drawable currentPositionFContextGetDrawable = drawableDirty != 0L ? getRoot().getContext().getDrawable(currentPosition) : null;
        long textDirty = dirtyFlags & 0x6L;
        if (textDirty != 0L) {
            pageCountFContextGetText = getRoot().getContext().getText(pageCount);
        }
        if (drawableDirty != 0L) {
            TextViewBindingAdapter.setDrawableStart(this.textView, currentPositionFContextGetDrawable);
        }
        if (textDirty != 0L) {
            TextViewBindingAdapter.setText(this.textView, pageCountFContextGetText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (10 == variableId) {
            // The cast unboxes the Object, so a null or non-Integer value throws instead of making
            // the method return false.
            setCurrentPosition((int) variable);
        }
        else if (11 == variableId) {
            setPageCount((int) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
