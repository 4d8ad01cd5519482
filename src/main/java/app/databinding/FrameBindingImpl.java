/*
 * Binds a layout whose only mapped view is the root FrameLayout and which has no variables or
 * observed data. As a result, every binding hook either just clears the dirty flag or reports that
 * there is nothing to do.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class FrameBindingImpl extends PlaceholderBinding
{
    public long dirtyFlags;

    @NonNull
    public final FrameLayout frameLayout;

    public FrameBindingImpl(@NonNull View view, DataBindingComponent dataBindingComponent)
    {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 1, null, null));
    }

    private FrameBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objects)
    {
        super(view, 0, dataBindingComponent);
        this.dirtyFlags = -1;
        this.frameLayout = (FrameLayout)objects[0];
        this.frameLayout.setTag((Object)null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void executeBindings()
    {
        // Nothing is bound, so clearing the flags is all that is needed for hasPendingBindings to
        // return false afterwards.
        synchronized (this)
        {
            this
                    .dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (this
                    .dirtyFlags != 0L)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll()
    {
        synchronized (this)
        {
            // Any non-zero value marks a pass as pending; 4 is the only bit this class ever sets.
            this
                    .dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId)
    {
        // No LiveData or observables are registered, so no change can ever arrive here.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts no variable id.
        return false;
    }
}
