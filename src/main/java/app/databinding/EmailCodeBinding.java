/*
 * Binds an OTP entry screen to an EmailCodeViewModel: a description text, an OTP view, a text
 * button and a confirm button. Four LiveData fields of the model are observed in local slots 0 to
 * 3, and each change sets one dirty bit. setViewModel and invalidateAll set higher bits, and
 * executeBindings uses masks to recompute only the affected values. Text typed into the OTP view
 * flows back into the model's email LiveData through an inverse listener, and the two buttons post
 * Back or Submitting navigation events through onItemClicked.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlOtpView;
import com.privatia.shield.onboarding.ui.EmailCodeViewModel;

import app.callback.ClickListener;

public final class EmailCodeBinding extends OtpBinding implements ClickListener.ClickHandler {

    /**
     * Bits: 0x1 errorMessage LiveData, 0x2 isEmailValid, 0x4 isLoading, 0x8 email, 0x10 new view
     * model, 0x20 full invalidation. 0x40/0x80 and 0x100/0x200 are set only during executeBindings
     * to record null or non-null error text and an invalid or valid email. Starting at -1 marks
     * everything dirty.
     */
    public long mDirtyFlags = -1L;
    /**
     * Registered on the OTP view as a text watcher in executeBindings; each edit copies the view's
     * text into viewModel.email, whose observer then marks bit 0x8.
     */
    public final androidx.databinding.InverseBindingListener otpViewandroidTextAttrChanged;
    // listeners
    public final ClickListener firstClickListener;
    public final ClickListener secondClickListener;

    public EmailCodeBinding(@NonNull View root, DataBindingComponent bindingComponent) {
        // Seven slots: 0 is the root ConstraintLayout, 1 the OTP view, 2 the description text, 3
        // the text button, 4 the confirm button, and 5 and 6 the two views found by id in
        // sViewsWithIds; there are no includes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private EmailCodeBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {

        // The superclass receives the buttons, texts and OTP view from fixed slots, so these
        // indices must match the slot layout above.
        super(bindingComponent, root, (MaterialButton) bindings[3], (StmlButton) bindings[4],
            (TextView) bindings[2], (StmlOtpView) bindings[1], (TextView) bindings[6]);
        this.textButton.setTag(null);
        this.confirmButton.setTag(null);
        this.mainDescText.setTag(null);
        this.otpView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // listeners
        firstClickListener = new ClickListener(this, 1);
        secondClickListener = new ClickListener(this, 2);
        otpViewandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of viewModel.email
                java.lang.String iviewModelEmail = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(otpView);
                EmailCodeViewModel viewModel = mvm;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // With no view model, or a model whose email LiveData is null, the typed text is
                // dropped and nothing is written.
                if (viewModelJavaLangObjectNull) {
                    // viewModel.email != null
                    boolean viewModelEmailJavaLangObjectNull = false;
                    androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;
                    viewModelEmail = viewModel.email;

                    viewModelEmailJavaLangObjectNull = (viewModelEmail) != (null);
                    if (viewModelEmailJavaLangObjectNull) {
                        // viewModel.email.setValue(iviewModelEmail)
                        viewModelEmail.setValue(iviewModelEmail);
                    }
                }
            }
        };
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x20 is set, but every mask in executeBindings includes 0x20, so a full
            // invalidation recomputes all values and also reattaches the listeners and the text
            // watcher.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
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
    public void setViewModel(EmailCodeViewModel viewModel) {

        // Stored in the inherited mvm field before bit 0x10 is set. Bit 0x10 re-reads all four
        // LiveData fields but does not reattach the listeners; 39 is the id setVariable accepts.
        this.mvm = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(39);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0 to 3 are the slots passed to updateLiveDataRegistration in executeBindings,
        // so each id must map to the bit its block tests.
        switch (localFieldId) {
        case 0 :
            return onChangeViewModelCode(fieldId);
        case 1 :
            return onChangeViewModelValid(fieldId);
        case 2 :
            return onChangeViewModelLoading(fieldId);
        case 3 :
            return onChangeViewModelEmail((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelCode(int fieldId) {
        // Only field id 0, the LiveData's value, counts; returning true asks the base class to
        // schedule a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelValid(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeViewModelLoading(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelEmail(androidx.lifecycle.MutableLiveData viewModelEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a change arriving while binding runs
        // sets fresh bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelCodeJavaLangObjectNull = 0;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelCode = null;
        java.lang.String viewModelCodeGetValue = null;
        androidx.lifecycle.LiveData viewModelIsEmailValid = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsE = false;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLoading = null;
        java.lang.Boolean viewModelLoadingValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoa = false;
        boolean otpViewEnabled = false;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;
        java.lang.String viewModelEmailGetValue = null;

        EmailCodeViewModel viewModel = mvm;

        if ((dirtyFlags & 0x3fL) != 0) {
            // Mask 0x31 covers the error bit, a new model and a full invalidation. Whatever the
            // local names say, the value read is the model's errorMessage LiveData, registered in
            // slot 0.
            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.code
                    viewModelCode = viewModel.errorMessage;
                }
                // Registering a null LiveData drops any observer left in slot 0 from a previous
                // model.
                updateLiveDataRegistration(0, viewModelCode);


                if (viewModelCode != null) {
                    // read viewModel.code.getValue()
                    viewModelCodeGetValue = viewModelCode.getValue();
                }


                // read viewModel.code.getValue() != null
                viewModelCodeJavaLangObjectNull = viewModelCodeGetValue != null ? 1 : 0;
                // Example: an error text of "Wrong code" sets 0x80 and leaves
                // viewModelCodeJavaLangObjectNull at 1; a null value sets 0x40 and leaves it at 0.
                if ((dirtyFlags & 0x31L) != 0) {
                    if(viewModelCodeJavaLangObjectNull != 0) {
                        dirtyFlags |= 0x80L;
                    }else {
                        dirtyFlags |= 0x40L;
                    }
                }
            }
            // Mask 0x36 reacts to validity, loading, a new model or invalidation, because the
            // confirm button depends on both isEmailValid and isLoading.
            if ((dirtyFlags & 0x36L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isEmailValid
                        viewModelIsEmailValid = viewModel.isEmailValid;
                    }
                    updateLiveDataRegistration(1, viewModelIsEmailValid);


                    // read ViewDataBinding.safeUnbox(viewModel.isEmailValid.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsE = ViewDataBinding.safeUnbox(viewModelIsEmailValid != null ? (Boolean) viewModelIsEmailValid.getValue() : null);
                    if ((dirtyFlags & 0x36L) != 0) {
                        if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsE) {
                            dirtyFlags |= 0x200L;
                        }else {
                            dirtyFlags |= 0x100L;
                        }
                    }
            }
            // The OTP view is enabled exactly when loading is not true; a null loading value
            // unboxes to false, so the view stays enabled.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelLoading = viewModel.isLoading;
                    }
                    updateLiveDataRegistration(2, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.isLoading.getValue()
                        viewModelLoadingValue = viewModelLoading.getValue();
                    }


                    // read !ViewDataBinding.safeUnbox(viewModel.isLoading.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelLoa = !ViewDataBinding.safeUnbox(viewModelLoadingValue);
                    otpViewEnabled = androidxDatabindingViewDataBindingSafeUnboxViewModelLoa;
            }
            // Mask 0x38 reads the email text that the OTP view shows.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.email
                        viewModelEmail = viewModel.email;
                    }
                    updateLiveDataRegistration(3, viewModelEmail);


                    if (viewModelEmail != null) {
                        // read viewModel.email.getValue()
                        viewModelEmailGetValue = viewModelEmail.getValue();
                    }
            }
        }
        // Bit 0x200 means the email is valid. Loading is re-read here because when only the
        // validity bit is dirty, the 0x34 block did not run and the negated loading value would
        // still be false. Example: with dirty 0x2, valid true and loading false, this block yields
        // true and the button enables.
        if ((dirtyFlags & 0x200L) != 0) {
            // the confirm button also needs the loading flag once the input is valid
            if (viewModel != null) {
                viewModelLoading = viewModel.isLoading;
            }
            updateLiveDataRegistration(2, viewModelLoading);
            androidxDatabindingViewDataBindingSafeUnboxViewModelLoa = !ViewDataBinding.safeUnbox(viewModelLoading != null ? viewModelLoading.getValue() : viewModelLoadingValue);
        }
        // read viewModel.code.getValue() != null ? !viewModel.code.getValue().isEmpty() : false
        boolean viewModelErrorMessageJavaLangObjectNullViewShowERRORViewNull = (dirtyFlags & 0x80L) != 0 ? !(viewModelCodeGetValue != null ? viewModelCodeGetValue.isEmpty() : false) : false;
        // Also forces false when the error inputs were not dirty or the value is null, so a null
        // error text clears the error state.
        if ((dirtyFlags & 0x31L) == 0 || viewModelCodeJavaLangObjectNull == 0) {
            viewModelErrorMessageJavaLangObjectNullViewShowERRORViewNull = false;
        }
        // read ViewDataBinding.safeUnbox(viewModel.isEmailValid.getValue()) ? !ViewDataBinding.safeUnbox(viewModel.isLoading.getValue()) : false
        boolean viewModelLoadingValueViewEnableBUTTONViewDisableBUTTON = (dirtyFlags & 0x36L) != 0 && androidxDatabindingViewDataBindingSafeUnboxViewModelIsE ? androidxDatabindingViewDataBindingSafeUnboxViewModelLoa : false;
        // Listeners and the text watcher are attached only on a full invalidation, not on every
        // model change.
        if ((dirtyFlags & 0x20L) != 0) {
            this.textButton.setOnClickListener(firstClickListener);
            this.confirmButton.setOnClickListener(secondClickListener);
            // The null arguments leave the before, on and after change callbacks unset, so only
            // the inverse listener reacts to edits.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.otpView, null, null, null, otpViewandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x36L) != 0) {
            this.confirmButton.setEnabled(viewModelLoadingValueViewEnableBUTTONViewDisableBUTTON);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The same error text fills the description view and decides the OTP view's error
            // state.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mainDescText, viewModelCodeGetValue);
            this.otpView.setErrorEnabled(viewModelErrorMessageJavaLangObjectNullViewShowERRORViewNull);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            this.otpView.setEnabled(otpViewEnabled);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // Email is both shown here and updated from here by the inverse listener, which makes
            // this a two-way binding.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.otpView, viewModelEmailGetValue);
        }
    }

    @Override
    public final void onItemClicked(int sourceId) {
        EmailCodeViewModel viewModel;
        // Id 1 is textButton's listener and posts Back; id 2 is confirmButton's and posts
        // Submitting; both do nothing without a view model.
        if (sourceId == 1) {

            viewModel = mvm;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                // setValue delivers at once and must run on the main thread, which is where click
                // callbacks arrive.
                viewModel.navigationEvent.setValue(EmailCodeViewModel.NavigationEvent.Back.INSTANCE);
            }
        }
        else if (sourceId == 2) {

            viewModel = mvm;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModel.navigationEvent.setValue(EmailCodeViewModel.NavigationEvent.Submitting.INSTANCE);
            }
        }
    }
    /**
     * Although declared after the constructor, this static table is filled before any instance
     * exists; the two ids map to slots 5 and 6.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.EmailCodeFragment_sms_code_tv, 5);
        sViewsWithIds.put(R.id.EmailCodeFragment_sms_code_desc_label, 6);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id returns false without changing the binding.
        if (39 == variableId) {
            setViewModel((EmailCodeViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
