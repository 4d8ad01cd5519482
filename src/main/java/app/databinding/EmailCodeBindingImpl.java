/*
 * Binds an OTP code screen, made of an OTP input, an error text and two buttons, to a
 * DeleteAccountEmailCodeViewModel. Setting the view model, or a change in any of four observed
 * LiveData values, sets bits in dirtyFlags and requests a rebind. executeBindings then takes a
 * snapshot of the bits, re-reads only the affected LiveData, re-registers observers under local
 * ids 0 to 3, and pushes the values into the views. Text typed in the OTP view flows back through
 * codeCallback into codeInput. Button clicks arrive in onItemClicked carrying the ids given to the
 * two ClickListener instances.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlOtpView;
import com.privatia.shield.more.account.ui.DeleteAccountEmailCodeViewModel;

public final class EmailCodeBindingImpl
        extends AccountOtpBinding
        implements ClickListener.ClickHandler
{

    /**
     * Maps two view ids to binding slots 5 and 6, so mapBindings fills those slots by id.
     */
    public static final SparseIntArray viewIds;

    static
    {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.EmailCodeFragment_sms_code_tv, 5);
        viewIds.put(R.id.EmailCodeFragment_sms_code_desc_label, 6);
    }

    /**
     * Created with id 2 and passed to onItemClicked; cancelListener below uses id 1, and the two
     * ids must stay distinct for the switch there to work.
     */
    public final ClickListener resendListener;
    public final ClickListener cancelListener;
    /**
     * Inverse binding listener attached to otpView as a text watcher; it copies the current text
     * into the view model's codeInput.
     */
    public final InverseBindingListener codeCallback;
    /**
     * Pending-work bits: 1 errorMessage changed, 2 isCodeValid changed, 4 isLoading changed, 8
     * codeInput changed, 16 view model replaced, 32 full rebind. Bits from 64 up are added only to
     * the local copy inside executeBindings. Every access is guarded by synchronized(this).
     */
    public long dirtyFlags;

    public EmailCodeBindingImpl(
            @NonNull View view,
            DataBindingComponent dataBindingComponent
    )
    {
        // Seven slots are allocated; slots 5 and 6 are filled through viewIds.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 7, null, viewIds));
    }

    private EmailCodeBindingImpl(
            DataBindingComponent dataBindingComponent,
            View view,
            Object[] objects
    )
    {
        super(dataBindingComponent, view, (MaterialButton)objects[3], (StmlButton)objects[4], (TextView)objects[2], (StmlOtpView)objects[1], (TextView)objects[6]);
        // Runs when the OTP text changes. If the view model or codeInput is null, the value is
        // dropped. Writing codeInput fires local field 3, which schedules a setText back onto
        // otpView.
        this.codeCallback = new InverseBindingListener()
        {
            @Override
            public final void onChange()
            {
                EmailCodeBindingImpl view = EmailCodeBindingImpl.this;
                String newValue = TextViewBindingAdapter.getTextString(view.otpView);
                DeleteAccountEmailCodeViewModel viewModel = view.viewModel;
                if (viewModel != null)
                {
                    MutableLiveData<String> field = viewModel.codeInput;
                    if (field != null)
                    {
                        field.setValue(newValue);
                    }
                }
            }
        };
        // Starts with every bit set; invalidateAll below then narrows this to the full-rebind bit
        // 32.
        this.dirtyFlags = -1L;
        TextView textView = (TextView)objects[5];
        // Clears the tags that mapBindings used to locate these views.
        this.cancelButton
                .setTag(null);
        this.resendButton
                .setTag(null);
        this.errorText
                .setTag(null);
        this.otpView
                .setTag(null);
        ((ConstraintLayout)objects[0]).setTag(null);
        setRootTag(view);
        this.resendListener = new ClickListener(this, 2);
        this.cancelListener = new ClickListener(this, 1);
        // Schedules the first full pass, which attaches listeners and reads all four LiveData.
        invalidateAll();
    }

    @Override
    public final void setViewModel(DeleteAccountEmailCodeViewModel deleteAccountEmailCodeViewModel)
    {
        // Bit 16 falls in every section mask of executeBindings, so a new view model re-reads all
        // four LiveData and re-registers their observers. The id 39 is the same view-model
        // variable id that setVariable accepts.
        this.viewModel = deleteAccountEmailCodeViewModel;
        synchronized (this)
        {
            this
                    .dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(39);
        requestRebind();
    }

    /**
     * Called for local field 1, which is registered as isCodeValid. Only property id 0, a LiveData
     * value change, marks bit 2.
     */
    public final boolean onChangeViewModelLoading(int i)
    {
        if (i != 0)
        {
            return false;
        } else
        {
            synchronized (this)
            {
                this
                        .dirtyFlags |= 2L;
            }
            return true;
        }
    }

    /**
     * Called for local field 0, which is registered as errorMessage. It marks bit 1, which
     * refreshes the error text and the error state.
     */
    public final boolean onChangeViewModelCode(int i)
    {
        if (i != 0)
        {
            return false;
        } else
        {
            synchronized (this)
            {
                this
                        .dirtyFlags |= 1L;
            }
            return true;
        }
    }

    @Override
    public final void executeBindings()
    {
        long l;
        // Reads and clears the bits under the lock, so changes that arrive during this pass set
        // fresh bits for the next one.
        synchronized (this)
        {
            l = this
                    .dirtyFlags;
            dirtyFlags = 0;
        }
        boolean flag1 = false;
        boolean flag = false;
        boolean flag2 = false;
        String errorMessage = null;
        String s2 = null;
        Boolean isLoading = null;
        boolean isCodeValid = false;
        MutableLiveData<Boolean> isLoadingField = null;
        DeleteAccountEmailCodeViewModel viewModel = this.viewModel;
        // 63 covers the six input bits; the derived bits 64 to 512 are added to l only further
        // down.
        long l2 = l & 63;
        if (l2 != 0)
        {
            // --- errorMessage ---
            if ((l & 49) != 0)
            {
                MutableLiveData<String> errorMessageLiveData;
                if (viewModel != null)
                    errorMessageLiveData = viewModel.errorMessage;
                else
                    errorMessageLiveData = null;
                updateLiveDataRegistration(0, errorMessageLiveData);
                if (errorMessageLiveData != null)
                    errorMessage = errorMessageLiveData.getValue();
                if (errorMessage != null)
                    flag = true;
                // Adds 128 for a non-null message or 64 for a null one; errorEnabled below depends
                // on this choice.
                if ((l & 49) != 0)
                    l = flag ? l | 128 : l | 64;
            }

            // --- isCodeValid ---
            if ((l & 54) != 0)
            {
                androidx.lifecycle.LiveData isCodeValidField;
                if (viewModel != null)
                    isCodeValidField = viewModel.isCodeValid;
                else
                    isCodeValidField = null;
                updateLiveDataRegistration(1, isCodeValidField);
                if (isCodeValidField != null)
                    isCodeValid = safeUnbox((Boolean) isCodeValidField.getValue());
                else
                    isCodeValid = safeUnbox((Boolean) null);
                // Adds 512 for a valid code or 256 for an invalid one; only 512 triggers the
                // isLoading read further down.
                if ((l & 54) != 0)
                    l = isCodeValid ? l | 512 : l | 256;
            }

            // --- isLoading ---
            if ((l & 52) != 0)
            {
                if (viewModel != null)
                    isLoadingField = viewModel.isLoading;
                else
                    isLoadingField = null;
                updateLiveDataRegistration(2, isLoadingField);
                if (isLoadingField != null)
                    isLoading = isLoadingField.getValue();
                else
                    isLoading = null;
                // Both flags mean "not loading". A null loading value unboxes to false, so the OTP
                // view stays enabled.
                flag2 = !safeUnbox(isLoading);
                flag1 = flag2;
            }

            // --- code ---
            if ((l & 56) != 0)
            {
                MutableLiveData<String> codeField;
                if (viewModel != null)
                    codeField = viewModel.codeInput;
                else
                    codeField = null;
                updateLiveDataRegistration(3, codeField);
                if (codeField != null)
                    s2 = codeField.getValue();
                else
                    s2 = null;
            }
        }
        else
        {
            isCodeValid = false;
            isLoading = null;
            flag2 = false;
        }

        // The loading state is only needed for the button once the code is valid
        if ((l & 512) != 0)
        {
            if (viewModel != null)
                isLoadingField = viewModel.isLoading;
            updateLiveDataRegistration(2, isLoadingField);
            // Needed when only bit 2 changed, because the isLoading section above was then
            // skipped. Example: l = 2 with isCodeValid true and isLoading false gives flag2 true,
            // and the resend button is enabled.
            flag2 = !safeUnbox(isLoadingField != null ? isLoadingField.getValue() : isLoading);
        }

        boolean errorEnabled = false;

        // --- errorEnabled ---
        if ((l & 128) != 0) {
            // The error state is on only for a non-null, non-empty message: "" gives false, while
            // non-empty text gives true.
            errorEnabled = errorMessage == null || !errorMessage.isEmpty();
        }
        if ((l & 49) == 0 || !flag) {
            errorEnabled = false;
        }

        // --- isButtonEnabled ---
        boolean isButtonEnabled = false;
        // Resend is enabled only when the code is valid and nothing is loading.
        if ((l & 54) != 0) {
            if (isCodeValid) {
                isButtonEnabled = flag2;
            } else {
                isButtonEnabled = false;
            }
        }

        // Bit 32 is set only by invalidateAll, so the click listeners and the text watcher are
        // attached on full rebinds, not on every change.
        if ((l & 32) != 0)
        {
            this.cancelButton
                    .setOnClickListener(this.cancelListener);
            this.resendButton
                    .setOnClickListener(resendListener);
            TextViewBindingAdapter.setTextWatcher(this.otpView, null, null, null, this.codeCallback);
        }

        if ((l & 54) != 0)
        {
            resendButton.setEnabled(isButtonEnabled);
        }

        if ((l & 49) != 0)
        {
            TextViewBindingAdapter.setText(errorText, errorMessage);
            otpView.setErrorEnabled(errorEnabled);
        }

        if ((l & 52) != 0)
        {
            // The OTP view is disabled while loading is true.
            otpView.setEnabled(flag1);
        }

        if ((l & 56) != 0) {
            // Pushes codeInput back into the OTP view, which closes the two-way loop that
            // codeCallback opens.
            TextViewBindingAdapter.setText(otpView, s2);
        }
    }

    @Override
    public final boolean hasPendingBindings()
    {
        synchronized (this)
        {
            // Returns true while any bit is still waiting for executeBindings.
            if (this
                    .dirtyFlags != 0)
            {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll()
    {
        synchronized (this)
        {
            // Bit 32 alone is enough, because every section mask in executeBindings includes it.
            this
                    .dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2)
    {
        // Dispatches on the local field ids registered in executeBindings: 0 (errorMessage) sets
        // bit 1, 1 (isCodeValid) sets bit 2, 2 (isLoading) sets bit 4, and 3 (codeInput) sets bit
        // 8. A non-zero property id or an unknown local id returns false and schedules nothing.
        if (i != 0)
        {
            if (i != 1)
            {
                if (i != 2)
                {
                    if (i != 3)
                    {
                        return false;
                    } else
                    {
                        obj = (MutableLiveData) obj;
                        boolean flag;
                        if (i2 == 0)
                        {
                            flag = true;
                        } else
                        {
                            return false;
                        }
                        if (flag)
                        {
                            synchronized (this)
                            {
                                this
                                        .dirtyFlags |= 8;
                            }
                        }
                        return flag;
                    }
                }
                obj = (LiveData) obj;
                return onChangeViewModelEnabled(i2);
            }
            obj = (LiveData) obj;
            return onChangeViewModelLoading(i2);
        }
        obj = (LiveData) obj;
        return onChangeViewModelCode(i2);
    }

    public final boolean onChangeViewModelEnabled(int i)
    {
        if (i != 0)
        {
            return false;
        } else
        {
            synchronized (this)
            {
                this
                        .dirtyFlags |= 4;
            }
            return true;
        }
    }

    @Override
    public final void onItemClicked(int i)
    {
        // Id 1 (the cancel button) sets deleteState to IdleState, and id 2 (the resend button)
        // sets it to FailureState. Other ids, or a null view model, do nothing.
        if (i != 1)
        {
            if (i != 2)
            {
                return;
            }
            DeleteAccountEmailCodeViewModel deleteAccountEmailCodeViewModel = viewModel;
            if (deleteAccountEmailCodeViewModel != null)
            {
                deleteAccountEmailCodeViewModel.deleteState.setValue(DeleteAccountEmailCodeViewModel.DeleteAccountState.FailureState.INSTANCE);
                return;
            }
        } else
        {
            DeleteAccountEmailCodeViewModel deleteAccountEmailCodeViewModel = viewModel;
            if (deleteAccountEmailCodeViewModel != null)
            {
                deleteAccountEmailCodeViewModel.deleteState.setValue(DeleteAccountEmailCodeViewModel.DeleteAccountState.IdleState.INSTANCE);
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 39 is accepted. Its value is cast to the view model type, so an object
        // of another type throws ClassCastException.
        if (39 != variableId) {
            return false;
        }
        setViewModel((DeleteAccountEmailCodeViewModel) variable);
        return true;
    }
}
