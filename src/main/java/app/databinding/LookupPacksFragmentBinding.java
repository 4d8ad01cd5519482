/*
 * Binds a product list screen to a SubscriptionsViewModel. The view model's product list LiveData
 * decides whether the loading indicator shows, and a tap on the empty-state text posts a
 * DismissEvent. setViewModel and onFieldChange set bits in dirtyFlags, and executeBindings derives
 * the indicator's visibility from the latest list. Bits 8, 16, 32 and 64 exist only within one
 * executeBindings call.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ClickListener;

import com.privatia.shield.R;
import com.privatia.shield.more.account.ui.SubscriptionsViewModel;

import java.util.List;

public final class LookupPacksFragmentBinding extends ResultListFragmentBinding implements ClickListener.ClickHandler {
    public static final SparseIntArray viewIds = new SparseIntArray();
    /**
     * Bits: 1 product list changed, 2 view model, 4 full refresh; mask 7 means any of them.
     */
    public long dirtyFlags = -1L;
    public final FrameLayout rootLayout;
    public final ClickListener listClickListener;

    static {
        viewIds.put(R.id.LookupPacksFragment_top_title, 3);
        viewIds.put(R.id.LookupPacksFragment_top_desc, 4);
        viewIds.put(R.id.LookupFragment_products_rv, 5);
        viewIds.put(R.id.LookupPacksFragment_desc, 6);
    }

    public LookupPacksFragmentBinding(@NonNull View view, DataBindingComponent c) {
        this(view, c, ViewDataBinding.mapBindings(c, view, 7, null, viewIds));
    }

    private LookupPacksFragmentBinding(View view, DataBindingComponent c, Object[] objects) {
        // Slots 5, 2 and 1 go to the super constructor as the list, the empty text and the loading
        // indicator; slots 3, 4 and 6 are found by id.
        super(c, view, (RecyclerView) objects[5], (TextView) objects[2], (ProgressBar) objects[1]);
        final TextView descView = (TextView) objects[6],
                topDescView = (TextView) objects[4],
                topTitleView = (TextView) objects[3];
        emptyText.setTag(null);
        loadingIndicator.setTag(null);
        rootLayout = (FrameLayout) objects[0];
        rootLayout.setTag(null);
        setRootTag(view);
        listClickListener = new ClickListener(this, 1);
        invalidateAll();
    }


    @Override
    public final void setViewModel(SubscriptionsViewModel vm) {
        this.viewModel = vm;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(39);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long l;
        boolean isListNull;
        boolean isStateEmpty = true;
        int loadingVisibility = 0;
        List list = null;
        synchronized (this) {
            l = dirtyFlags;
            dirtyFlags = 0;
        }
        SubscriptionsViewModel viewModel = this.viewModel;
        if ((l & 7) != 0) {
            LiveData productList = viewModel != null ? viewModel.getProductList() : null;
            // Moves LiveData slot 0 onto the current list source, or onto none, so its changes
            // reach onFieldChange.
            updateLiveDataRegistration(0, productList);
            if (productList != null) {
                list = (List) productList.getValue();
            }
            isListNull = list == null;
            if ((l & 7) != 0) {
                if (isListNull) {
                    l |= 16;
                } else {
                    l |= 8;
                }
            }
        } else {
            isListNull = false;
        }
        // True only for a non-null list with no items, since bit 8 is set only for a non-null
        // list.
        boolean isListEmpty = (l & 8) != 0 && (list == null || list.size() == 0);

        // isStateEmpty stays true for a null list and otherwise equals isListEmpty. Example: three
        // products give false, so the indicator gets GONE (8); a null or empty list keeps it
        // VISIBLE (0).
        if ((l & 7) != 0) {
            if (!isListNull) {
                isStateEmpty = isListEmpty;
            }
            if ((l & 7) != 0) {
                if (isStateEmpty) {
                    l |= 64;
                } else {
                    l |= 32;
                }
            }
            if (!isStateEmpty) {
                loadingVisibility = 8;
            }
        }

        if ((l & 4) != 0) {
            // Attached only on a full refresh; onItemClicked never checks the listener id, so
            // every tap is handled the same way.
            emptyText.setOnClickListener(listClickListener);
        }

        // Skipped when no bit in 7 is set, so the indicator keeps its last visibility.
        if ((l & 7) != 0) {
            loadingIndicator.setVisibility(loadingVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void onItemClicked(int i) {
        final SubscriptionsViewModel model = this.viewModel;
        // With no view model the tap is dropped.
        if (model == null) return;
        SubscriptionsViewModel.SubscriptionEvent.DismissEvent eventType =
                SubscriptionsViewModel.SubscriptionEvent.DismissEvent.INSTANCE;
        model.getEventSource().setValue(eventType);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            case 0:
                final LiveData liveData = (LiveData) obj;
                // Only field id 0 marks the list bit; other ids leave the state untouched and
                // return false.
                if (fieldId != 0)
                    return false;
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (39 == variableId) {
            setViewModel((SubscriptionsViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
