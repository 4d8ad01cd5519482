/*
 * Drives a ProgressBar from a DatabaseSyncViewModel's three LiveData values: the total count sets
 * the maximum, the synced count the progress, and a finished flag the indeterminate state.
 * LiveData changes arrive through onFieldChange in slots 0 to 2, and each sets one dirty bit.
 * setViewModel and invalidateAll set higher bits, and executeBindings re-reads only the values
 * whose mask matches. The dirty flags start at zero and the constructor does not invalidate, so
 * nothing binds until setViewModel or invalidateAll is called.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.sms.dialogs.DatabaseSyncViewModel;

public final class ProgressBarBinding extends ProgressBinding  {

    /**
     * Bits: 0x1 totalCount, 0x2 isFinished, 0x4 syncedCount, 0x8 new view model, 0x10 full
     * invalidation; 0x20 and 0x40 record a null or non-null finished value during executeBindings.
     */
    public long mDirtyFlags;

    public ProgressBarBinding(
            Object _bindingComponent, View root,
            LinearLayout linear,
            ProgressBar progressBar
    ) {
        super(_bindingComponent, root, linear, progressBar);
    }

    @Override
    public void setViewModel(final DatabaseSyncViewModel viewModel) {
        // The inherited field is stored before bit 0x8 is set; 39 is the id setVariable accepts.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(39);
        requestRebind();
    }

    /**
     * Called for local slot 2; only field id 0 marks the synced count dirty.
     */
    private boolean onChangeViewModelSyncedCount(LiveData viewModelSyncedCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelIsFinished(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeViewModelTotalCount(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelTotalCountValue = 0;
        LiveData viewModelTotalCount = null;
        int viewModelSyncedCountValue = 0;
        Boolean viewModelIsFinished = null;
        LiveData viewModelIsFinishedData = null;
        LiveData viewModelSyncedCount = null;
        DatabaseSyncViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x1fL) != 0) {
            // Mask 0x19 covers the total, a new model and invalidation. Example: totalCount
            // holding 120 gives a maximum of 120, while a null value or missing LiveData unboxes
            // to 0.
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.totalCount
                    viewModelTotalCount = viewModel.totalCount;
                }
                // Slot 0 here matches case 0 in onFieldChange, which sets bit 0x1.
                updateLiveDataRegistration(0, viewModelTotalCount);


                // read ViewDataBinding.safeUnbox(viewModel.totalCount.getValue())
                viewModelTotalCountValue = ViewDataBinding.safeUnbox(viewModelTotalCount != null ? (Integer) viewModelTotalCount.getValue() : null);
            }
            // Mask 0x1a handles the finished flag; the raw Boolean is kept so that a null value
            // can be told apart from false.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.isFinished
                    viewModelIsFinishedData = viewModel.isFinished;
                }
                updateLiveDataRegistration(1, viewModelIsFinishedData);


                if (viewModelIsFinishedData != null) {
                    // read viewModel.isFinished.getValue()
                    viewModelIsFinished = (Boolean) viewModelIsFinishedData.getValue();
                }

                if ((dirtyFlags & 0x1aL) != 0) {
                    if(viewModelIsFinished != null) {
                        dirtyFlags |= 0x40L;
                    }else {
                        dirtyFlags |= 0x20L;
                    }
                }
            }
            // Mask 0x1c. Example: syncedCount 45 with a total of 120 shows the bar at 45 of 120; a
            // null value gives 0.
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.syncedCount
                    viewModelSyncedCount = viewModel.syncedCount;
                }
                updateLiveDataRegistration(2, viewModelSyncedCount);


                // read ViewDataBinding.safeUnbox(viewModel.syncedCount.getValue())
                viewModelSyncedCountValue = ViewDataBinding.safeUnbox(viewModelSyncedCount != null ? (Integer) viewModelSyncedCount.getValue() : null);
            }
        }
        boolean viewModelIsFinishedValue1 = false;
        // The finished value is passed to setIndeterminate as it is: true makes the bar
        // indeterminate and false makes it determinate.
        if ((dirtyFlags & 0x1aL) != 0) {
            viewModelIsFinishedValue1 = isViewModelIsFinished(viewModelIsFinished);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            this.progressBar.setProgress(viewModelSyncedCountValue);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.progressBar.setMax(viewModelTotalCountValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.progressBar.setIndeterminate(viewModelIsFinishedValue1);
        }
    }

    // the bar stays indeterminate while the finished flag has no value
    private static boolean isViewModelIsFinished(final Boolean viewModelIsFinished) {
        boolean viewModelIsFinishedValue1;
        if (viewModelIsFinished != null) {
            viewModelIsFinishedValue1 = viewModelIsFinished.booleanValue();
        } else {
            viewModelIsFinishedValue1 = true;
        }
        return viewModelIsFinishedValue1;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x10 is set, but each mask includes it, so all three values are re-read and
            // reapplied.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids follow the slots used in executeBindings: 0 is the total, 1 the finished flag
        // and 2 the synced count.
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelTotalCount(fieldId);
        case 1 :
            return onChangeViewModelIsFinished(fieldId);
        case 2 :
            return onChangeViewModelSyncedCount((LiveData) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Other ids return false and leave the binding untouched.
        if (39 == variableId) {
            setViewModel((DatabaseSyncViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
