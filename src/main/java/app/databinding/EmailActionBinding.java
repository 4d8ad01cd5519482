/*
 * Binds an e-mail and password form to an OnboardingEmailActionViewModel. LiveData values flow
 * into the title, the two text fields, the input backgrounds and the continue button's enabled
 * state. Two inverse listeners push typed text back into the view model's email and password
 * LiveData. Setters and onFieldChange only set bits in dirtyFlags and request a rebind;
 * executeBindings later takes and clears those bits and touches only the views whose bits are set.
 * A click on the continue button reaches onItemClicked through a ClickListener.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;
import androidx.appcompat.content.res.AppCompatResources;
import me.grantland.widget.AutofitTextView;
import app.fragments.OnboardingEmailActionViewModel;

/**
 * Binding for the onboarding e-mail action screen.
 */
public final class EmailActionBinding extends FragmentOnboardingEmailActionBinding implements ClickListener.ClickHandler {

    /**
     * Gives mapBindings the array slots 7–13 for views found by id; the constructor then reads
     * every view by its slot index.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.OnboardingEmailActionFragment_top_title, 7);
        sViewsWithIds.put(R.id.OnboardingEmailInfoFragment_margin_0, 8);
        sViewsWithIds.put(R.id.OnboardingEmailActionFragment_subtitle, 9);
        sViewsWithIds.put(R.id.OnboardingEmailInfoFragment_margin_1, 10);
        sViewsWithIds.put(R.id.OnboardingEmailActionFragment_title, 11);
        sViewsWithIds.put(R.id.OnboardingEmailInfoFragment_margin_2, 12);
        sViewsWithIds.put(R.id.OnboardingEmailActionFragment_keyboard_visibility_group, 13);
    }

    /**
     * Two-way path for emailEdit: on each text change the current text is written into
     * viewModel.email, and nothing happens while the view model or that LiveData is null. Setting
     * the LiveData notifies its observer, which reaches onChangeEmail if the LiveData is
     * registered.
     */
    @NonNull
    public final InverseBindingListener emailTextListener = new InverseBindingListener() {
        @Override
        public final void onChange() {
            String textString = TextViewBindingAdapter.getTextString(emailEdit);
            OnboardingEmailActionViewModel viewModel = EmailActionBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> emailField = viewModel.email;
                if (emailField != null) {
                    emailField.setValue(textString);
                }
            }
        }
    };

    /**
     * Same two-way path for passwordEdit, writing into viewModel.password.
     */
    @NonNull
    public final InverseBindingListener confirmTextListener = new InverseBindingListener() {
        @Override
        public final void onChange() {
            String textString = TextViewBindingAdapter.getTextString(passwordEdit);
            OnboardingEmailActionViewModel viewModel = EmailActionBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> passwordField = viewModel.password;
                if (passwordField != null) {
                    passwordField.setValue(textString);
                }
            }
        }
    };

    /**
     * Pending work as bits: 0x1 title, 0x2 email, 0x4 enabled, 0x8 focused, 0x10 password, 0x20
     * error, 0x40 view model replaced, 0x80 full rebind. executeBindings adds higher bits to its
     * local copy only. The field starts at -1 (all bits) until the constructor's invalidateAll
     * narrows it to 0x80.
     */
    public long dirtyFlags = -1L;

    /**
     * Single click callback with id 1; it is attached to continueButton on a full rebind and its
     * clicks arrive in onItemClicked.
     */
    public final ClickListener callback;

    public EmailActionBinding(@NonNull final View view, final DataBindingComponent bindingComponent) {
        // mapBindings walks the view tree into a 14-slot array, placing untagged views by
        // sViewsWithIds.
        this(view, bindingComponent, mapBindings(bindingComponent, view, 14, null, sViewsWithIds));
    }

    private EmailActionBinding(View view, DataBindingComponent bindingComponent, Object[] bindings) {
        // The order of these casts must match the superclass constructor's parameter list; a view
        // of another type in any slot throws ClassCastException.
        super(bindingComponent, view, (TextView) bindings[5], (TextInputEditText) bindings[2], (Group) bindings[13],
                (TextInputEditText) bindings[4], (TextView) bindings[11], (AutofitTextView) bindings[7],
                (NestedScrollView) bindings[0], (TextInputLayout) bindings[3], (TextInputLayout) bindings[1],
                (StmlButton) bindings[6]);
        // These slots are only cast into locals, so a layout with a different view type fails
        // here.
        TextView subtitleView = (TextView) bindings[9];
        Space topMargin = (Space) bindings[8];
        Space middleMargin = (Space) bindings[10];
        Space bottomMargin = (Space) bindings[12];
        // Clearing each bound view's tag removes the marker that mapBindings used to find it.
        titleText.setTag(null);
        emailEdit.setTag(null);
        passwordEdit.setTag(null);
        scrollView.setTag(null);
        emailLayout.setTag(null);
        passwordLayout.setTag(null);
        continueButton.setTag(null);

        setRootTag(view);
        // Created before invalidateAll so the first pass attaches a non-null listener to
        // continueButton.
        callback = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void setViewModel(OnboardingEmailActionViewModel Variable) {
        this.viewModel = Variable;
        synchronized (this) {
            // Bit 0x40 lies in every mask that reads the view model (0xc1, 0xc2, 0xc4, 0xd0,
            // 0xe8). Replacing the model therefore rereads all its LiveData fields and moves each
            // observer to the new instances.
            dirtyFlags |= 0x40L;
        }
        // Uses the same id 39 that setVariable routes to this setter.
        notifyPropertyChanged(39);
        requestRebind();
    }

    /**
     * Called from onFieldChange when the registered email LiveData emits. Field id 0 means the
     * whole value changed, so bit 0x2 is set and true tells the caller a rebind is needed; any
     * other id is ignored.
     */
    public final boolean onChangeEmail(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Password LiveData changes set bit 0x10, which only mask 0xd0 reads.
     */
    public final boolean onChangePassword(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * Title LiveData changes set bit 0x1, read by mask 0xc1.
     */
    public final boolean onChangeTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Focus changes set bit 0x8, which falls in 0xe8, so the error value is reread and the
     * backgrounds are chosen again.
     */
    public final boolean onChangeFocused(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Enabled changes set bit 0x4, read only by the continue button update.
     */
    public final boolean onChangeEnabled(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any set bit counts as pending, including the initial -1 before the constructor's first
        // invalidateAll.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        // Replaces rather than ORs the flags: 0x80 alone lies in every mask, so one full pass
        // rewrites every view and reattaches the watchers and click listener.
        synchronized (this) {
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the registration slots in executeBindings: 0 title, 1 email, 2
        // enabled, 3 focused, 4 password, 5 error. Unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeTitle(fieldId);
            case 1:
                return onChangeEmail(fieldId);
            case 2:
                return onChangeEnabled(fieldId);
            case 3:
                return onChangeFocused(fieldId);
            case 4:
                return onChangePassword(fieldId);
            case 5:
                // Error changes set 0x20, inside mask 0xe8, so both input backgrounds are
                // recomputed.
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x20L;
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public final void executeBindings() {
        // Flags are copied and cleared under the lock, so a change that arrives while this pass
        // runs sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Defaults used when the view model or a LiveData is null: false for booleans and null for
        // text.
        boolean errorLiveDataValue = false;
        boolean focusedFieldValue = false;
        boolean enabledLiveDataValue = false;
        String titleFieldValue = null;
        String passwordFieldValue = null;
        String emailFieldValue = null;

        OnboardingEmailActionViewModel viewModel = this.viewModel;

        Drawable drawableT0;
        Drawable drawableT1;

        if ((0xffL & dirtyFlags) != 0L) {

            // Each branch re-registers its LiveData at a fixed local field id before reading it. A
            // replaced view model's old LiveData then stops reaching onFieldChange, and
            // registering null drops the observer.
            if ((dirtyFlags & 0xc1L) != 0L) {
                MutableLiveData<String> titleField = null;
                if (viewModel != null) {
                    titleField = viewModel.title;
                }
                updateLiveDataRegistration(0, titleField);

                if (titleField != null) {
                    titleFieldValue = titleField.getValue();
                }
            }

            if ((dirtyFlags & 0xc2L) != 0L) {
                MutableLiveData<String> emailField = null;
                if (viewModel != null) {
                    emailField = viewModel.email;
                }
                updateLiveDataRegistration(1, emailField);

                if (emailField != null) {
                    emailFieldValue = emailField.getValue();
                }
            }

            if ((dirtyFlags & 0xc4L) != 0L) {
                LiveData<Boolean> enabledLiveData = null;
                if (viewModel != null) {
                    enabledLiveData = viewModel.enabled;
                }
                updateLiveDataRegistration(2, enabledLiveData);

                // safeUnbox maps a null Boolean to false, so without a view model the continue
                // button ends up disabled.
                enabledLiveDataValue = safeUnbox(enabledLiveData != null ? enabledLiveData.getValue() : null);
            }

            if ((dirtyFlags & 0xd0L) != 0L) {
                MutableLiveData<String> passwordField = null;
                if (viewModel != null) {
                    passwordField = viewModel.password;
                }
                updateLiveDataRegistration(4, passwordField);

                if (passwordField != null) {
                    passwordFieldValue = passwordField.getValue();
                }
            }

            // Also runs on focus changes (0x8), because the background choice depends on both the
            // error and the focus values.
            if ((dirtyFlags & 0xe8L) != 0L) {
                LiveData<Boolean> errorLiveData = null;
                if (viewModel != null) {
                    errorLiveData = viewModel.error;
                }
                updateLiveDataRegistration(5, errorLiveData);

                errorLiveDataValue = safeUnbox(errorLiveData != null
                        ? errorLiveData.getValue() : null);
                // Routes the error value into two bit groups: an error sets 0xa000, no error sets
                // 0x5000, and only the 0x5000 group enters the focus block below.
                if ((dirtyFlags & 0xe8L) != 0L) {
                    if (errorLiveDataValue) {
                        dirtyFlags |= 0xa000L;
                    } else {
                        dirtyFlags |= 0x5000L;
                    }
                }
            }
        }

        // The focus state only picks the backgrounds when no error is shown.
        if ((dirtyFlags & 0x5000L) != 0L) {

            // Focus is read, and its observer at slot 3 registered, only here. While an error is
            // shown, the focused LiveData's registration stays as it was.
            MutableLiveData<Boolean> focusedField = null;
            if (viewModel != null) {
                focusedField = viewModel.focused;
            }

            updateLiveDataRegistration(3, focusedField);

            focusedFieldValue = safeUnbox(
                    focusedField != null ? focusedField.getValue() : null);

            if ((dirtyFlags & 0x4000L) != 0L) {
                if (focusedFieldValue) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }

            if ((dirtyFlags & 0x1000L) != 0L) {
                if (focusedFieldValue) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }

            // emailLayout gets a "down" shape and passwordLayout an "up" shape, with the active
            // variants when focused. Example: no error and focused true gives
            // double_input_down_round_shape_active and double_input_up_round_shape_active.
            if ((dirtyFlags & 0x4000L) != 0L) {
                if (focusedFieldValue) {
                    drawableT1 = AppCompatResources.getDrawable(emailLayout.getContext(),
                            R.drawable.double_input_down_round_shape_active);
                } else {
                    drawableT1 = AppCompatResources.getDrawable(emailLayout.getContext(),
                            R.drawable.double_input_down_round_shape);
                }
            } else {
                drawableT1 = null;
            }

            if ((dirtyFlags & 0x1000L) != 0L) {
                if (focusedFieldValue) {
                    drawableT0 = AppCompatResources.getDrawable(passwordLayout.getContext(),
                            R.drawable.double_input_up_round_shape_active);
                } else {
                    drawableT0 = AppCompatResources.getDrawable(passwordLayout.getContext(),
                            R.drawable.double_input_up_round_shape);
                }
            } else {
                drawableT0 = null;
            }

        } else {
            // With an error shown, the drawables start as null here and are filled with the error
            // shapes below.
            drawableT0 = null;
            drawableT1 = null;
        }

        // An error overrides both drawables with the error shapes, and a false error keeps the
        // focus shapes chosen above. Example: error true and focused true gives
        // double_input_up_round_error_shape and double_input_down_round_error_shape, ignoring
        // focus.
        if ((dirtyFlags & 0xe8L) != 0L) {
            if (errorLiveDataValue) {
                drawableT0 = AppCompatResources.getDrawable(passwordLayout.getContext(),
                        R.drawable.double_input_up_round_error_shape);
            }

            if (errorLiveDataValue) {
                drawableT1 = AppCompatResources.getDrawable(emailLayout.getContext(),
                        R.drawable.double_input_down_round_error_shape);
            }
        } else {
            // These nulls are never applied, since the backgrounds are only set when 0xe8 bits are
            // present.
            drawableT0 = null;
            drawableT1 = null;
        }

        if ((dirtyFlags & 0xc1L) != 0L) {
            // The title value is shown in the titleText view.
            TextViewBindingAdapter.setText(titleText, titleFieldValue);
        }
        if ((dirtyFlags & 0xc2L) != 0L) {
            TextViewBindingAdapter.setText(emailEdit, emailFieldValue);
        }
        // The watchers and click listener are attached only on a full rebind (0x80), not on each
        // value change.
        if ((dirtyFlags & 0x80L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(emailEdit, null, null, null, emailTextListener);
            TextViewBindingAdapter.setTextWatcher(passwordEdit, null, null, null, confirmTextListener);
            continueButton.setOnClickListener(callback);
        }
        if ((dirtyFlags & 0xd0L) != 0L) {
            TextViewBindingAdapter.setText(passwordEdit, passwordFieldValue);
        }

        // View.setBackground exists only from API 16, so older devices skip the background update.
        if ((dirtyFlags & 0xe8L) != 0L && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            emailLayout.setBackground(drawableT1);
            passwordLayout.setBackground(drawableT0);
        }

        if ((dirtyFlags & 0xc4L) != 0L) {
            // Follows viewModel.enabled; it is false when the model or the value is null.
            continueButton.setEnabled(enabledLiveDataValue);
        }
    }

    @Override
    public final void onItemClicked(int callbackId) {
        // callbackId is not checked because only callback id 1 exists. Without a view model the
        // click does nothing.
        OnboardingEmailActionViewModel viewModel = this.viewModel;

        if (viewModel != null) {
            viewModel.onContinueClicked();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 39 is accepted, and a value of another type under that id throws
        // ClassCastException. Other ids return false so the caller can tell the variable is
        // unknown here.
        if (39 == variableId) {
            setViewModel((OnboardingEmailActionViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
