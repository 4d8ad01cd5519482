/*
 * Binds a RecyclerView and a progress bar to the isLoading and isNavigating LiveData of a
 * MainSearchViewModel. setListViewModel, invalidateAll and LiveData changes set bits in
 * dirtyFlags. executeBindings reads isLoading first and derives whether the list is usable and
 * whether loading is shown. It reads isNavigating only when loading is not shown. The list's
 * focusable, clickable and visibility state and the progress bar's visibility are then applied.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.search.MainSearchViewModel;

public final class LoadingBindingImpl extends FragmentMainSearchBinding
{
    /**
     * Input bits: 1 isLoading changed, 2 isNavigating changed, 4 view model replaced, 8 full
     * rebind. Bits from 16 up are derived inside executeBindings only.
     */
    public long dirtyFlags;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ProgressBar progressBar;

    public LoadingBindingImpl(@NonNull View view, DataBindingComponent dataBindingComponent)
    {
        // Three slots: 0 is the root FrameLayout, 1 the progress bar, 2 the RecyclerView.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, null, null));
    }

    private LoadingBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objects)
    {
        super(dataBindingComponent, view, (RecyclerView)objects[2]);
        this.dirtyFlags = -1;
        recyclerView.setTag((Object)null);
        this.container = (FrameLayout)objects[0];
        this.container.setTag((Object)null);
        this.progressBar = (ProgressBar)objects[1];
        progressBar.setTag((Object)null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void setListViewModel(MainSearchViewModel viewModel)
    {
        listViewModel = viewModel;
        synchronized (this)
        {
            // Bit 4 lies in both section masks, 15 and 13, so a new view model re-reads both
            // LiveData.
            this
                    .dirtyFlags |= 4;
        }
        notifyPropertyChanged(39);
        requestRebind();
    }

    /**
     * Called for local field 0, which executeBindings registers as isLoading; marks bit 1.
     */
    public final boolean onChangeViewModelVisible(int fieldId)
    {
        if (fieldId != 0)
        {
            return false;
        } else
        {
            synchronized (this)
            {
                this
                        .dirtyFlags |= 1;
            }
            return true;
        }
    }

    @Override
    public final void executeBindings()
    {
        long flags;
        synchronized (this)
        {
            flags = this
                    .dirtyFlags;
            dirtyFlags = 0L;
        }

        MainSearchViewModel viewModel = listViewModel;
        int progressVisibility = 0;
        Boolean loading;
        boolean loadingIsNull;
        boolean loadingNotNull;
        // 15 covers all input bits, so isLoading is re-read for any change, including a change to
        // isNavigating alone.
        if ((flags & 15L) != 0L)
        {
            MutableLiveData<Boolean> loadingLiveData;
            if (viewModel != null)
            {
                loadingLiveData = viewModel.isLoading;
            } else
            {
                loadingLiveData = null;
            }
            updateLiveDataRegistration(0, loadingLiveData);
            if (loadingLiveData != null)
            {
                loading = loadingLiveData.getValue();
            } else
            {
                loading = null;
            }
            // Bits 16 and 32 record a non-null or null loading value for the list logic. Mask 13
            // leaves out the navigation bit 2, because the list does not depend on it.
            if ((flags & 13L) != 0L)
            {
                loadingIsNull = loading == null;
                if (loadingIsNull)
                {
                    flags |= 32L;
                } else
                {
                    flags |= 16L;
                }
            } else
            {
                loadingIsNull = false;
            }
            // 512 or 256 records the same null test for the progress logic, which does run when
            // only isNavigating changed.
            loadingNotNull = loading != null;
            if (loadingNotNull)
            {
                flags |= 512L;
            } else
            {
                flags |= 256L;
            }
        } else
        {
            loadingNotNull = false;
            loadingIsNull = false;
            loading = null;
        }

        boolean showLoading;
        boolean listEnabled;
        // Example: loading true gives showLoading true and listEnabled false; loading false gives
        // the reverse.
        if ((flags & 528L) != 0L)
        {
            boolean loadingValue = safeUnbox(loading);
            showLoading = (flags & 512L) != 0L && loadingValue;
            listEnabled = (flags & 16L) != 0L && !loadingValue;
        } else
        {
            listEnabled = false;
            showLoading = false;
        }

        // The list stays usable while nothing is loading
        int listVisibility;
        if ((flags & 13L) != 0L)
        {
            // A null loading value counts as not loading, so the list is enabled. A disabled list
            // is made INVISIBLE (4) rather than GONE, so it keeps its layout space.
            if (loadingIsNull)
            {
                listEnabled = true;
            }
            flags |= listEnabled ? 128L : 64L;
            listVisibility = listEnabled ? 0 : 4;
        } else
        {
            listEnabled = false;
            listVisibility = 0;
        }

        if ((flags & 15L) != 0L)
        {
            // A null loading value never shows progress on its own. The resulting 2048 or 1024 bit
            // decides whether isNavigating must be read.
            if (!loadingNotNull)
            {
                showLoading = false;
            }
            if (showLoading)
            {
                flags |= 2048L;
            } else
            {
                flags |= 1024L;
            }
        } else
        {
            showLoading = false;
        }

        // Navigation state is only consulted when not loading
        Boolean navigating;
        boolean navigatingNotNull;
        // isNavigating is registered as local field 1 only on this path; while loading is shown,
        // it is neither read nor re-registered.
        if ((flags & 1024L) != 0L)
        {
            MutableLiveData<Boolean> navigatingLiveData;
            if (viewModel != null)
            {
                navigatingLiveData = viewModel.isNavigating;
            } else
            {
                navigatingLiveData = null;
            }
            updateLiveDataRegistration(1, navigatingLiveData);
            if (navigatingLiveData != null)
            {
                navigating = navigatingLiveData.getValue();
            } else
            {
                navigating = null;
            }
            navigatingNotNull = navigating != null;
            if (navigatingNotNull)
            {
                flags |= 8192L;
            } else
            {
                flags |= 4096L;
            }
        } else
        {
            navigatingNotNull = false;
            navigating = null;
        }

        // Navigation shows progress only for a non-null true value.
        boolean showProgress = (flags & 8192L) != 0L && safeUnbox(navigating);
        if ((flags & 1024L) == 0L || !navigatingNotNull)
        {
            showProgress = false;
        }

        if ((flags & 15L) != 0L)
        {
            // Progress shows if either loading or navigating is true; otherwise the bar is GONE
            // (8). Example: loading false with navigating true gives VISIBLE; loading null with
            // navigating null gives GONE.
            if (showLoading)
            {
                showProgress = true;
            }
            flags |= showProgress ? 32768L : 16384L;
            if (!showProgress)
            {
                progressVisibility = 8;
            }
        }

        // List state is applied only when a bit other than the navigation bit changed.
        if ((flags & 13L) != 0L)
        {
            this.recyclerView
                    .setFocusable(listEnabled);
            this.recyclerView
                    .setClickable(listEnabled);
            this.recyclerView
                    .setVisibility(listVisibility);
        }

        if ((flags & 15L) != 0L)
        {
            this.progressBar
                    .setVisibility(progressVisibility);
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
            // 8 lies inside both masks, 15 and 13, so one pass refreshes both the list and the
            // progress bar.
            this
                    .dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId)
    {
        // Local field 0 (isLoading) maps to bit 1 through onChangeViewModelVisible, and local
        // field 1 (isNavigating) maps to bit 2. Only property id 0 counts as a change.
        if (localFieldId != 0)
        {
            if (localFieldId != 1)
            {
                return false;
            } else
            {
                MutableLiveData
                        liveData = (MutableLiveData) obj;
                boolean changed;
                if (fieldId == 0)
                {
                    changed = true;
                } else {
                    changed = false;
                }

                if (changed)
                {
                    synchronized (this)
                    {
                        this
                                .dirtyFlags |= 2;
                    }
                }

                return changed;
            }
        } else
        {
            obj = (LiveData) obj;
            return onChangeViewModelVisible(fieldId);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 39 sets the list view model; any other id returns false.
        if (39 == variableId) {
            setListViewModel((MainSearchViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
