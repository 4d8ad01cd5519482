/*
 * Binds a one-time-code entry screen to a DeleteAccountViewModel. Three LiveData fields (confirm
 * flag, request state, code text) and the view model itself each own a bit in dirtyFlags, and
 * executeBindings turns the pending bits into view updates. Changes arrive through onFieldChange
 * for LiveData, where returning true asks the framework for a rebind, or through setViewModel,
 * which calls requestRebind itself. Text typed in the code view flows back to otpCode through
 * otpInverseListener, and taps on the two buttons return through onItemClicked by listener id.
 * Each setter and each bind touches dirtyFlags under the instance lock, so a bind takes a snapshot
 * and clears it in one step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlOtpView;
import com.privatia.shield.more.account.ui.DeleteAccountViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;

public final class AccountOtpFragmentBindingImpl extends AccountOtpFragmentBinding implements ClickListener.ClickHandler {
    /**
     * Maps layout view ids to slots 5 to 12 of the array mapBindings fills; slots 0 to 4 hold the
     * tagged, bound views the constructor reads.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    /**
     * Two-way path for the code field: reads the current text of otpView and writes it into the
     * view model's otpCode, doing nothing when the view model or otpCode is null. The write makes
     * otpCode notify, which sets bit 4 and binds the same text back into the view.
     */
    public final InverseBindingListener otpInverseListener = new InverseBindingListener() {
        @Override
        public final void onChange() {
            final DeleteAccountViewModel model = AccountOtpFragmentBindingImpl.this.viewModel;
            final StmlOtpView stmlOtpView = otpView;
            final String text = TextViewBindingAdapter.getTextString(stmlOtpView);
            MutableLiveData<String> otpCode = null;
            if (model != null) {
                otpCode = model.otpCode;
            }
            if (otpCode != null) {
                otpCode.setValue(text);
            }
        }
    };
    /**
     * Bits: 1 confirm flag, 2 request state, 4 code text, 8 view model, 16 full refresh. Bits 32
     * and 64 exist only inside one executeBindings call and record whether the request state is an
     * error. Starts with every bit set and becomes 16 when the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1L;

    public final ClickListener backClickListener, actionClickListener;

    static {
        viewIds.put(R.id.OtpFragment_sms_code_tv, 5);
        viewIds.put(R.id.OtpFragment_sms_code_desc_label, 6);
        viewIds.put(R.id.OtpFragment_loading_ind, 7);
        viewIds.put(R.id.OtpFragment_resend_code_btn, 8);
        viewIds.put(R.id.item_warning, 9);
        viewIds.put(R.id.itemWarning_body, 10);
        viewIds.put(R.id.itemWarning_action_btn, 11);
        viewIds.put(R.id.OtpFragment_above_btns, 12);
    }

    public AccountOtpFragmentBindingImpl(@NonNull View view, DataBindingComponent bindingComponent) {
        this(view, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, view, 13, null, viewIds));
    }

    private AccountOtpFragmentBindingImpl(View view, DataBindingComponent bindingComponent, Object[] objArr) {
        // The super constructor receives slots 1 to 4, 6 to 9 and 11 by type; a slot holding
        // another view type fails here with ClassCastException.
        super(view, (Button) objArr[11], (ProgressBar) objArr[7], (TextView) objArr[2], (TextView) objArr[8], (TextView) objArr[6], (LinearLayoutCompat) objArr[9], (MaterialButton) objArr[3], (StmlButton) objArr[4], (StmlOtpView) objArr[1], bindingComponent);
        final Barrier aboveBtns = (Barrier) objArr[12];
        final TextView descView = (TextView) objArr[5];
        final TextView warningDesc = (TextView) objArr[10];
        // Ids 1 and 2 are the values onItemClicked switches on.
        backClickListener = new ClickListener(this, 1);
        actionClickListener = new ClickListener(this, 2);
        // Clears the layout tags that were used to locate the bound views.
        resendButton.setTag(null);
        submitButton.setTag(null);
        errorText.setTag(null);
        otpView.setTag(null);
        ((ScrollView) objArr[0]).setTag(null);
        setRootTag(view);
        // Must come last: it schedules the first executeBindings, which needs every field above
        // already assigned.
        invalidateAll();
    }


    @Override
    public final void setViewModel(DeleteAccountViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        // 39 is the same id that setVariable accepts for the view model.
        notifyPropertyChanged(39);
        requestRebind();
    }

    /**
     * Called for LiveData slot 0, the isConfirmEnabled registration; only field id 0 marks bit 1
     * and asks for a rebind.
     */
    public final boolean onTitleChanged(int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Same for slot 1, the requestState registration, marking bit 2.
     */
    public final boolean onSubtitleChanged(int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1 << 1;
            }
            return true;
        }
        return false;
    }


    @Override
    public final void executeBindings() {
        long dirty;
        String otpText;
        boolean isErrorState;
        boolean confirmEnabled = false;
        // A change that lands while the bind runs sets fresh bits after this snapshot and so
        // triggers another pass.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String errorMessage = null;
        DeleteAccountViewModel stmlOtpLayoutState = this.viewModel;
        DeleteAccountViewModel.RequestState requestState = null;
        // 31 covers bits 1 to 16. Masks 25, 26 and 28 each add bits 8 and 16 to one LiveData bit,
        // so a new view model or a full refresh re-reads all three fields.
        if ((dirty & 31) != 0) {
            if ((dirty & 25) != 0) {
                LiveData<Boolean> isConfirmEnabled = stmlOtpLayoutState != null ? stmlOtpLayoutState.isConfirmEnabled : null;
                // Moves slot 0 onto the current LiveData, or onto none, so later changes reach
                // onFieldChange.
                updateLiveDataRegistration(0, isConfirmEnabled);
                // A null view model, LiveData or value unboxes to false, which disables the submit
                // button.
                confirmEnabled = safeUnbox(isConfirmEnabled != null ? isConfirmEnabled.getValue() : null);
            }
            boolean u = false;
            if ((dirty & 26) != 0) {
                MutableLiveData<DeleteAccountViewModel.RequestState> requestStateData = stmlOtpLayoutState != null ? stmlOtpLayoutState.requestState : null;
                updateLiveDataRegistration(1, requestStateData);
                requestState = requestStateData != null ? requestStateData.getValue() : null;
                boolean isError = requestState instanceof DeleteAccountViewModel.RequestState.RequestErrorDialogState;
                if ((dirty & 26) != 0) {
                    // Example: only requestState changed, so dirty is 2; an error state adds 64 so
                    // the message is read below, and any other state adds 32.
                    dirty = isError ? dirty | 64 : dirty | 32;
                }
                u = isError;
            }
            String otpValue;
            if ((dirty & 28) != 0) {
                MutableLiveData<String> otpCode = stmlOtpLayoutState != null ? stmlOtpLayoutState.otpCode : null;
                updateLiveDataRegistration(2, otpCode);
                otpValue = otpCode != null ? otpCode.getValue() : null;
            } else {
                otpValue = null;
            }
            otpText = otpValue;
            isErrorState = u;
        } else {
            isErrorState = false;
            otpText = null;
        }
        if ((dirty & 64) != 0) {
            // Bit 64 is set only when requestState was an error state, so the cast holds.
            DeleteAccountViewModel.RequestState.RequestErrorDialogState errorState = requestState != null
                    ? (DeleteAccountViewModel.RequestState.RequestErrorDialogState) requestState : null;
            errorMessage = errorState != null ? errorState.errorMessage : null;
        }
        // Bit 16 comes only from invalidateAll, so the click listeners and the text watcher are
        // attached once per full refresh, not on every change.
        if ((dirty & 16) != 0) {
            resendButton.setOnClickListener(backClickListener);
            submitButton.setOnClickListener(actionClickListener);
            otpView.setEnabled(true);
            TextViewBindingAdapter.setTextWatcher(otpView, null, null, null, otpInverseListener);
        }
        if ((dirty & 25) != 0) submitButton.setEnabled(confirmEnabled);
        if ((dirty & 26) != 0) {
            // Any non-error state, null included, sets the error text to an empty string.
            TextViewBindingAdapter.setText(errorText, isErrorState ? errorMessage : "");
        }
        if ((dirty & 28) != 0) {
            TextViewBindingAdapter.setText(otpView, otpText);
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
        DeleteAccountViewModel viewmodel = null;
        // Id 1 posts DismissEvent (back) and id 2 calls checkCode. Both are ignored when there is no view
        // model.
        if (i == 1) {
            DeleteAccountViewModel model = this.viewModel;
            if (model != null) {
                model.eventState.setValue(DeleteAccountViewModel.NavigationEvent.DismissEvent.INSTANCE);
            }
        } else {
            if (i == 2) {
                DeleteAccountViewModel model2 = this.viewModel;

                if (model2 != null) {
                    viewmodel = model2;
                }
                if (viewmodel != null) {
                    viewmodel.checkCode();
                }
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x10;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTitleChanged(fieldId);
            case 1:
                return onSubtitleChanged(fieldId);
            case 2:
                MutableLiveData liveData3 = (MutableLiveData) obj;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 4;
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (39 == variableId) {
            setViewModel((DeleteAccountViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
