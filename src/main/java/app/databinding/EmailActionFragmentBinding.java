/*
 * Keeps the onboarding email screen and an OnboardingEmailActionViewModel in step in both
 * directions. Five LiveData holders (title, email, enabled, password, error) are registered in
 * slots 0–4 during executeBindings(). Each change comes back through onFieldChange, which sets the
 * matching dirty bit, and the next executeBindings() rereads only the holders whose masks include
 * that bit. The two inverse listeners push typed text back into email and password, and a submit
 * click calls onContinueClicked().
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;
import androidx.appcompat.content.res.AppCompatResources;
import app.fragments.OnboardingEmailActionViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlImageView;
import me.grantland.widget.AutofitTextView;

/**
 * Binds the onboarding email form: a title, two email inputs with two-way text binding, error
 * backgrounds on both input layouts and a submit button. Pending updates collect as bits in
 * dirtyFlags, and executeBindings() applies them.
 */
public final class EmailActionFragmentBinding extends ActivityFormBindingBase implements ClickListener.ClickHandler {

    /**
     * Maps view ids to slots 7–13 for views the layout reaches only by id; slots 0–6 come from
     * binding tags.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public final androidx.databinding.InverseBindingListener
            mboundView2androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public final void onChange() {
            // Inverse of viewModel.email
            String text = TextViewBindingAdapter.getTextString(emailInput);
            OnboardingEmailActionViewModel viewModel = EmailActionFragmentBinding.this.viewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> email = viewModel.email;
                if (email != null) {
                    email.setValue(text);
                }
            }
        }
    };
    /**
     * Pushes text typed into confirmEmailInput back into viewModel.password. It does nothing
     * without a view model or holder.
     */
    public final androidx.databinding.InverseBindingListener
            mboundView3androidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public final void onChange() {
            // Inverse of viewModel.password
            String text = TextViewBindingAdapter.getTextString(confirmEmailInput);
            OnboardingEmailActionViewModel viewModel = EmailActionFragmentBinding.this.viewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> confirmEmail = viewModel.password;
                if (confirmEmail != null) {
                    confirmEmail.setValue(text);
                }
            }
        }
    };
    // Bits 0-4: observed view model fields, bit 5: view model, bit 6: initial binding
    public long dirtyFlags = -1L;
    /**
     * Created with id 1 and attached to submitButton on the initial pass; onItemClicked ignores
     * the id.
     */
    public final ClickListener mCallback1;

    public EmailActionFragmentBinding(@NonNull View rootView, androidx.databinding.DataBindingComponent bindingComponent) {
        // Fourteen slots: the tagged views at 0–6 plus the seven id-only views from viewIdMap.
        this(bindingComponent, rootView, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, rootView, 14, null, viewIdMap));
    }

    private EmailActionFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        super(bindingComponent, rootView, (TextView) bindings[5], (TextInputEditText) bindings[2], (StmlImageView) bindings[9], (Group) bindings[13], (TextInputEditText) bindings[4], (TextView) bindings[11], (AutofitTextView) bindings[7], (NestedScrollView) bindings[0], (TextInputLayout) bindings[3], (TextInputLayout) bindings[1], (StmlButton) bindings[6]);
        // Clears the lookup tags that mapBindings used to find these tagged views.
        this.titleView.setTag(null);
        this.emailInput.setTag(null);
        this.confirmEmailInput.setTag(null);
        this.scrollView.setTag(null);
        this.confirmEmailLayout.setTag(null);
        this.emailLayout.setTag(null);
        this.submitButton.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding on the root returns
        // it.
        setRootTag(rootView);
        // listeners
        mCallback1 = new ClickListener(this, 1);
        // Replaces the all-ones start value with bit 6 alone. Every mask in executeBindings() includes bit 6, so
        // the first pass still reads and applies every field.
        invalidateAll();
    }

    static {
        viewIdMap.put(R.id.OnboardingEmailActionFragment_top_title, 7);
        viewIdMap.put(R.id.OnboardingEmailInfoFragment_margin_0, 8);
        viewIdMap.put(R.id.OnboardingEmailActionFragment_iv, 9);
        viewIdMap.put(R.id.OnboardingEmailInfoFragment_margin_1, 10);
        viewIdMap.put(R.id.OnboardingEmailActionFragment_title, 11);
        viewIdMap.put(R.id.OnboardingEmailInfoFragment_margin_2, 12);
        viewIdMap.put(R.id.OnboardingEmailActionFragment_keyboard_visibility_group, 13);
    }

    @Override
    public final void setViewModel(OnboardingEmailActionViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 5 is in every read mask (0x61, 0x62, 0x64, 0x68, 0x70), so a new view model
            // rereads all five holders and re-registers each slot.
            dirtyFlags |= 0x20L;
        }
        // Id 39 must match the id setVariable routes to setViewModel.
        notifyPropertyChanged(39);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 title, 1 email, 2
        // enabled, 3 password, 4 error. Returning true makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0: {
                return onChangeTitle(fieldId);
            }
            case 1: {
                return onChangeEmail(fieldId);
            }
            case 2: {
                return onChangeSubmitEnabled(fieldId);
            }
            case 3: {
                return onChangeConfirmEmail(fieldId);
            }
            case 4: {
                // Error changes set bit 4, which only affects the two layout backgrounds.
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x10L;
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Like the other change handlers, only fieldId 0 sets the bit and asks for a rebind; any other
     * id returns false.
     */
    public final boolean onChangeTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeEmail(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeSubmitEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeConfirmEmail(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Snapshots and clears the shared flags under the lock, so changes that arrive while views
        // are updated set fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        OnboardingEmailActionViewModel viewModel = this.viewModel;
        String viewModelTitleHeadline;
        String viewModelEmailText;
        Drawable confirmEmailLayoutBackground;
        Drawable emailLayoutBackground;
        String viewModelConfirmText;
        boolean viewModelSubmitEnabledValue;
        // Every setter mask below is a subset of 0x7f, so when this test fails no view is touched
        // and the defaults in the else branch are never applied.
        if ((dirtyFlags & 0x7fL) != 0L) {
            // The title mask 0x61 is its own bit plus the view-model and initial bits. Example:
            // only email changed (flags 0x2), so this test fails, viewModelTitleHeadline stays
            // null, and the later setText on titleView is skipped by the same mask, so the title
            // is not blanked.
            if ((dirtyFlags & 0x61L) != 0L) {
                androidx.lifecycle.MutableLiveData<String> viewModelTitle;
                if (viewModel != null) {
                    viewModelTitle = viewModel.title;
                } else {
                    viewModelTitle = null;
                }
                // Registering a null holder, as when the view model is null, drops the previous
                // slot-0 observer, so an old view model's title no longer triggers rebinds.
                updateLiveDataRegistration(0, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleHeadline = viewModelTitle.getValue();
                } else {
                    viewModelTitleHeadline = null;
                }
            } else {
                viewModelTitleHeadline = null;
            }
            if ((dirtyFlags & 0x62L) != 0L) {
                androidx.lifecycle.MutableLiveData<String> viewModelEmail;
                if (viewModel != null) {
                    viewModelEmail = viewModel.email;
                } else {
                    viewModelEmail = null;
                }
                updateLiveDataRegistration(1, viewModelEmail);
                if (viewModelEmail != null) {
                    viewModelEmailText = viewModelEmail.getValue();
                } else {
                    viewModelEmailText = null;
                }
            } else {
                viewModelEmailText = null;
            }
            if ((dirtyFlags & 0x64L) != 0L) {
                androidx.lifecycle.LiveData<Boolean> viewModelSubmitEnabled;
                if (viewModel != null) {
                    viewModelSubmitEnabled = viewModel.enabled;
                } else {
                    viewModelSubmitEnabled = null;
                }
                updateLiveDataRegistration(2, viewModelSubmitEnabled);
                // safeUnbox turns a null holder or null value into false, so the submit button
                // stays disabled until enabled holds true.
                viewModelSubmitEnabledValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSubmitEnabled != null ? viewModelSubmitEnabled.getValue() : null);
            } else {
                viewModelSubmitEnabledValue = false;
            }
            if ((dirtyFlags & 0x68L) != 0L) {
                androidx.lifecycle.MutableLiveData<String> viewModelConfirmEmail;
                if (viewModel != null) {
                    viewModelConfirmEmail = viewModel.password;
                } else {
                    viewModelConfirmEmail = null;
                }
                updateLiveDataRegistration(3, viewModelConfirmEmail);
                if (viewModelConfirmEmail != null) {
                    viewModelConfirmText = viewModelConfirmEmail.getValue();
                } else {
                    viewModelConfirmText = null;
                }
            } else {
                viewModelConfirmText = null;
            }
            // The error mask 0x70 is bit 4 plus the view-model and initial bits; one error value
            // decides the backgrounds of both input layouts.
            long errorDirtyFlags = dirtyFlags & 0x70L;
            if (errorDirtyFlags != 0L) {
                androidx.lifecycle.LiveData viewModelError;
                if (viewModel != null) {
                    viewModelError = viewModel.error;
                } else {
                    viewModelError = null;
                }
                updateLiveDataRegistration(4, viewModelError);
                // A null error holder or null value counts as no error.
                boolean viewModelErrorValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelError != null ? (Boolean) viewModelError.getValue() : null);
                if (errorDirtyFlags != 0L) {
                    dirtyFlags |= viewModelErrorValue ? 1280L : 640L;
                }
                // Both drawables are chosen from the same flag, so the two layouts always switch
                // between error and plain shapes together.
                emailLayoutBackground = AppCompatResources.getDrawable(this.emailLayout.getContext(),
                        viewModelErrorValue ? R.drawable.double_input_up_round_error_shape
                        : R.drawable.double_input_up_round_shape);
                Context context;
                int drawableId;
                if (viewModelErrorValue) {
                    context = this.confirmEmailLayout.getContext();
                    drawableId = R.drawable.double_input_down_round_error_shape;
                } else {
                    context = this.confirmEmailLayout.getContext();
                    drawableId = R.drawable.double_input_down_round_shape;
                }
                confirmEmailLayoutBackground = AppCompatResources.getDrawable(context, drawableId);
            } else {
                confirmEmailLayoutBackground = null;
                emailLayoutBackground = null;
            }
        } else {
            confirmEmailLayoutBackground = null;
            viewModelTitleHeadline = null;
            viewModelEmailText = null;
            viewModelSubmitEnabledValue = false;
            viewModelConfirmText = null;
            emailLayoutBackground = null;
        }

        if ((dirtyFlags & 0x61L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, viewModelTitleHeadline);
        }
        if ((dirtyFlags & 0x62L) != 0L) {
            // setText leaves an input alone when its text already matches, so the rebind that
            // follows typing (inverse listener sets email, which marks bit 1) does not rewrite the
            // text under the user.
            TextViewBindingAdapter.setText(this.emailInput, viewModelEmailText);
        }
        // Bit 6 alone, so the text watchers and click listener are attached once, on the first
        // pass after invalidateAll().
        if ((dirtyFlags & 0x40L) != 0L) {
            // Only the inverse listener is passed; the null before, on and after hooks mean no
            // other text callbacks run.
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, this.mboundView2androidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.confirmEmailInput, null, null, null, this.mboundView3androidTextAttrChanged);
            this.submitButton.setOnClickListener(this.mCallback1);
        }
        if ((dirtyFlags & 0x68L) != 0L) {
            TextViewBindingAdapter.setText(this.confirmEmailInput, viewModelConfirmText);
        }
        // View.setBackground exists from API 16 (JELLY_BEAN), hence the version guard; below that
        // the backgrounds are left as they are.
        if ((dirtyFlags & 0x70L) != 0L && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            this.confirmEmailLayout.setBackground(confirmEmailLayoutBackground);
            this.emailLayout.setBackground(emailLayoutBackground);
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            // Runs for a new view model (bit 5), the first pass (bit 6) or a change to enabled
            // (bit 2).
            this.submitButton.setEnabled(viewModelSubmitEnabledValue);
        }
    }

    @Override
    public final void onItemClicked(int sourceId) {
        // Reads the current view model at click time; with none set, the click does nothing.
        OnboardingEmailActionViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onContinueClicked();
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing drops other pending bits without losing work, because
            // bit 6 is in every mask and the next pass rereads everything.
            this.dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings(), and after any setter or
            // LiveData change until the next pass.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 39 is the only id handled here; any other id returns false so the caller knows it was
        // not applied.
        if (39 == variableId) {
            setViewModel((OnboardingEmailActionViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
