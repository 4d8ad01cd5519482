/*
 * Binds a web-access code screen to a GetWebAccessViewModel. The code LiveData fills a text view,
 * and the state LiveData picks the loading, failure or success views and the body text. A new view
 * model or a LiveData change sets a bit in dirtyFlags. executeBindings reads and clears that mask,
 * re-registers the LiveData observers, works out visibilities, applies them, and then runs the
 * included toolbar binding. Taps come back through ClickListener ids to onItemClicked, which posts
 * an event, resets the state or asks the view model for a new code.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.callback.ClickListener;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.more.account.ui.GetWebAccessCodeCoroutine;
import com.privatia.shield.more.account.ui.GetWebAccessViewModel;
import kotlinx.coroutines.BuildersKt;

/**
 * Extends AccountDetailBinding, which holds the text, button and toolbar fields passed up by the
 * constructor.
 */
public final class GetWebAccessFragmentBinding extends AccountDetailBinding implements ClickListener.ClickHandler {

    /**
     * There are 13 view slots. Slot 8 holds the toolbar_basic layout included under the view at
     * slot 0.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(13);
    public static final SparseIntArray sViewsWithIds;

    static {
        final String[] includes = {"toolbar_basic"};
        sIncludes.setIncludes(0, includes, new int[]{8}, new int[]{R.layout.toolbar_basic});
        // Views found by id rather than by binding tag go into slots 9 through 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.GetWebAccessFragment_code_background, 9);
        sViewsWithIds.put(R.id.GetWebAccessFragment_code_top, 10);
        sViewsWithIds.put(R.id.GetWebAccessFragment_code_bottom, 11);
        sViewsWithIds.put(R.id.GetWebAccessFragment_toast, 12);
    }

    // views
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Group contentGroup;

    // 0x1 toolbar, 0x2 code, 0x4 state, 0x8 view model, 0x10 full rebind
    public long dirtyFlags = -1L;

    public GetWebAccessFragmentBinding(@NonNull View view, DataBindingComponent bindingComponent) {
        this(bindingComponent, view,
                ViewDataBinding.mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds));
    }

    private GetWebAccessFragmentBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slot 9, the code background found by id, is passed up as a plain View.
        super(bindingComponent, root,
                bindings[1] != null ? (TextView) bindings[1] : null,
                bindings[2] != null ? (TextView) bindings[2] : null,
                bindings[9] != null ? (View) bindings[9] : null,
                bindings[3] != null ? (Button) bindings[3] : null,
                bindings[5] != null ? (StmlButton) bindings[5] : null,
                bindings[4] != null ? (StmlButton) bindings[4] : null,
                bindings[8] != null ? (ToolbarBasicBinding) bindings[8] : null
        );
        // views
        this.bodyText.setTag(null);
        this.codeText.setTag(null);
        this.copyButton.setTag(null);
        this.retryButton.setTag(null);
        this.closeButton.setTag(null);
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        progressBar = (ProgressBar) bindings[6];
        progressBar.setTag(null);
        contentGroup = (Group) bindings[7];
        contentGroup.setTag(null);

        // Registering the toolbar as a contained binding lets this binding manage its rebinds.
        ViewDataBinding rootBinding = this.toolbar;
        if (rootBinding != null) {
            setContainedBinding(rootBinding);
        }
        setRootTag(root);
        // listeners
        dismissListener = new ClickListener(this, 3);
        cancelListener = new ClickListener(this, 2);
        copyListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void setViewModel(GetWebAccessViewModel viewModel) {
        // Bit 0x8 is part of both the 0x1a and 0x1c masks, so a new view model redoes both the
        // code and the state registrations.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }

    public final boolean onChangeToolbar(int fieldId) {
        // Only field id 0 marks the toolbar dirty; any other id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeViewModelCode(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The owner is forwarded so the toolbar's observers follow the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work is also pending if the included toolbar has a pass of its own waiting.
        return toolbar.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10L;
        }
        // The toolbar is invalidated too, so the first pass binds it fully.
        this.toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches the registration slots: 0 is the toolbar, 1 the code LiveData and 2
        // the state LiveData.
        switch (localFieldId) {
            case 0: {
                ToolbarBasicBinding toolbarBinding = (ToolbarBasicBinding) object;
                return onChangeToolbar(fieldId);
            }
            case 1: {
                LiveData<?> viewModelCode = (LiveData<?>) object;
                return onChangeViewModelCode(fieldId);
            }
            case 2: {
                LiveData<?> viewModelState = (LiveData<?>) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        GetWebAccessViewModel viewModel = this.viewModel;
        String bodyMessage = null;
        GetWebAccessViewModel.WebAccessState viewModelStateGetValue = null;
        String viewModelCodeGetValue;
        int loadingVisibility;
        int failureVisibility;
        int successVisibility;

        // 0x1e covers the code, state, view model and full-rebind bits; a toolbar-only change
        // skips all of this work.
        if ((dirtyFlags & 0x1eL) != 0L) {
            // 0x1a covers the code, view model and full-rebind bits.
            if ((dirtyFlags & 0x1aL) != 0L) {
                androidx.lifecycle.LiveData viewModelCode;
                if (viewModel != null) {
                    viewModelCode = viewModel.getCode();
                } else {
                    viewModelCode = null;
                }
                // Slot 1 is pointed at the current code LiveData, or cleared when it is null, so a
                // later change arrives as onFieldChange with id 1.
                updateLiveDataRegistration(1, viewModelCode);
                if (viewModelCode != null) {
                    viewModelCodeGetValue = (String) viewModelCode.getValue();
                } else {
                    viewModelCodeGetValue = null;
                }
            } else {
                viewModelCodeGetValue = null;
            }

            long stateDirtyFlags = dirtyFlags & 0x1cL;
            if (stateDirtyFlags != 0L) {
                androidx.lifecycle.MutableLiveData<GetWebAccessViewModel.WebAccessState> viewModelState;
                if (viewModel != null) {
                    viewModelState = viewModel.getCodeState();
                } else {
                    viewModelState = null;
                }
                updateLiveDataRegistration(2, viewModelState);
                if (viewModelState != null) {
                    viewModelStateGetValue = viewModelState.getValue();
                }
                // A null state makes all three checks false: the progress bar, retry button, close
                // button and content are hidden, and the default body text is shown.
                boolean isLoading = viewModelStateGetValue instanceof GetWebAccessViewModel.WebAccessState.Loading;
                boolean isFailure = viewModelStateGetValue instanceof GetWebAccessViewModel.WebAccessState.Failure;
                boolean isSuccess = viewModelStateGetValue instanceof GetWebAccessViewModel.WebAccessState.Success;
                if (stateDirtyFlags != 0L) {
                    dirtyFlags |= isLoading ? 0x40L : 0x20L;
                }
                if ((dirtyFlags & 0x1cL) != 0L) {
                    dirtyFlags |= isFailure ? 0x100L : 0x80L;
                }
                if ((dirtyFlags & 0x1cL) != 0L) {
                    dirtyFlags |= isSuccess ? 0x1400L : 0xa00L;
                }

                loadingVisibility = isLoading ? View.VISIBLE : View.GONE;
                failureVisibility = isFailure ? View.VISIBLE : View.GONE;
                // Example: with state Success, the body shows the code-available text, close and
                // content are visible, and the progress bar and retry button are gone.
                bodyMessage = isSuccess
                        ? bodyText.getResources().getString(R.string.GetWebAccessFragment_body_code_available)
                        : bodyText.getResources().getString(R.string.GetWebAccessFragment_body);
                successVisibility = isSuccess ? View.VISIBLE : View.GONE;
            } else {
                // When only the code changed, these stay 0 (View.VISIBLE) but are never applied,
                // because the 0x1c block below is skipped.
                successVisibility = 0;
                failureVisibility = 0;
                loadingVisibility = 0;
            }
        } else {
            viewModelCodeGetValue = null;
            successVisibility = 0;
            failureVisibility = 0;
            loadingVisibility = 0;
        }

        // 0x1c covers the state, view model and full-rebind bits.
        if ((dirtyFlags & 0x1cL) != 0L) {
            TextViewBindingAdapter.setText(this.bodyText, bodyMessage);
            this.retryButton.setVisibility(failureVisibility);
            // The close button and the content group share the success visibility.
            this.closeButton.setVisibility(successVisibility);
            this.progressBar.setVisibility(loadingVisibility);
            this.contentGroup.setVisibility(successVisibility);
        }
        if ((dirtyFlags & 0x1aL) != 0L) {
            TextViewBindingAdapter.setText(this.codeText, viewModelCodeGetValue);
        }
        if ((dirtyFlags & 0x10L) != 0L) {
            this.copyButton.setOnClickListener(copyListener);
            this.retryButton.setOnClickListener(dismissListener);
            this.closeButton.setOnClickListener(cancelListener);
        }
        // executeBindingsOn runs any pending toolbar bindings after this binding's own.
        executeBindingsOn(this.toolbar);
    }

    @Override
    public final void onItemClicked(int sourceId) {
        switch (sourceId) {
            case 1: {
                GetWebAccessViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    String value = viewModel.getCode().getValue();
                    // Copy posts a ShowMessage event carrying the code; a null code is sent as an
                    // empty string.
                    viewModel.getEvents().setValue(new GetWebAccessViewModel.WebAccessEvent.ShowMessage(value == null ? "" : value));
                }
                break;
            }
            case 2: {
                GetWebAccessViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.getEvents().setValue(GetWebAccessViewModel.WebAccessEvent.Dismissed.INSTANCE);
                }
                break;
            }
            case 3: {
                GetWebAccessViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    // Loading is set first so the state observer shows the progress bar before
                    // getWebAccessCode runs.
                    viewModel.getCodeState().setValue(GetWebAccessViewModel.WebAccessState.Loading.INSTANCE);
                    viewModel.getWebAccessCode();
                }
                break;
            }
        }
    }

    public final ClickListener dismissListener;
    public final ClickListener cancelListener;
    public final ClickListener copyListener;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 39 is accepted; any other id returns false.
        if (39 == variableId) {
            setViewModel((GetWebAccessViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
