/*
 * Data-binding implementation for a layout with the recent-emails list and a swipe-refresh layout.
 * It has no variables or observed fields, so its only state is the dirty flag: invalidateAll sets
 * it, executeBindings clears it and hasPendingBindings reads it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privatia.shield.R;
import com.privatia.shield.blocked.ui.email.RecentEmailsRecyclerView;

/**
 * Has no binding expressions: M only clears the dirty bits and m0 accepts no change.
 * recent_email_rv is mapped to slot 1.
 */
public final class RecentEmailsBindingImpl extends RecentEmailsBinding
{
    public static final SparseIntArray viewIds;
    public long dirtyFlags;

    static
    {
        SparseIntArray ids = new SparseIntArray();
        viewIds = ids;
        ids.put(R.id.recent_email_rv, 1);
    }

    /**
     * The constructor does not call invalidateAll, so dirtyFlags stays 0 and hasPendingBindings
     * reports false until invalidateAll runs.
     */
    public RecentEmailsBindingImpl(Object bindingComponent, View root, RecentEmailsRecyclerView recentEmailsList, SwipeRefreshLayout refreshLayout)
    {
        super(bindingComponent, root, recentEmailsList, refreshLayout);
    }

    @Override
    public final void executeBindings()
    {
        // The lock on this matches the other flag accessors, so a reset cannot interleave with
        // invalidateAll on another thread.
        synchronized (this)
        {
            dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (dirtyFlags != 0L)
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
            // Bit 1 only marks a pending pass so that Z reports true.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId)
    {
        return false;
    }

    /**
     * There are no variables, so every id is rejected.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
