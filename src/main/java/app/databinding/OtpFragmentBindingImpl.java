/*
 * Binds an OTP entry screen to a SignInOnboardingViewModel, turning taps on its verify and cancel
 * buttons into State.Start and State.Skip values on the model's state. The constructor maps
 * thirteen views, clears their binding tags and creates one click listener per button before the
 * first refresh. executeBindings does work only on the full-refresh bit 2, where it attaches both
 * listeners and enables the OTP view. The model is never read during binding; onItemClicked reads
 * the stored model at the moment of each click, and a null model drops the click.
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
import androidx.databinding.ViewDataBinding;

import app.callback.ClickListener;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlOtpView;
import com.privatia.shield.onboarding.ui.SignInOnboardingViewModel;

public final class OtpFragmentBindingImpl extends OtpVerificationBinding implements ClickListener.ClickHandler {
    public final ClickListener editListener;
    public long dirtyFlags;
    public final ClickListener submitListener;
    /**
     * Maps view ids to array slots 4 to 12 for mapBindings; slots 0 to 3 are found through binding
     * tags.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.OtpFragment_sms_code_tv, 4);
        viewIdMap.put(R.id.OtpFragment_sms_code_desc_label, 5);
        viewIdMap.put(R.id.OtpFragment_error_tv, 6);
        viewIdMap.put(R.id.OtpFragment_loading_ind, 7);
        viewIdMap.put(R.id.OtpFragment_resend_code_btn, 8);
        viewIdMap.put(R.id.item_warning, 9);
        viewIdMap.put(R.id.itemWarning_body, 10);
        viewIdMap.put(R.id.itemWarning_action_btn, 11);
        viewIdMap.put(R.id.OtpFragment_resend_warning_barrier, 12);
    }

    public OtpFragmentBindingImpl(@NonNull View root, DataBindingComponent dataBindingComponent) {
        // The array has 13 entries: 0 is the ScrollView root, 1 the OTP view, 2 and 3 the buttons,
        // and 4 to 12 the id-mapped views above.
        this(root, dataBindingComponent, ViewDataBinding.mapBindings(dataBindingComponent, root, 13, null, viewIdMap));
    }

    private OtpFragmentBindingImpl(@NonNull View root, DataBindingComponent dataBindingComponent, Object[] components) {
        super(root, (Button) components[11], (ProgressBar) components[7], (TextView) components[6], (TextView) components[8], (TextView) components[5], (TextView) components[4], (LinearLayoutCompat) components[9], (MaterialButton) components[2], (StmlButton) components[3], (StmlOtpView) components[1], dataBindingComponent);
        Barrier resendWarningBarrier = (Barrier) components[12];
        TextView warningBody = (TextView) components[10];
        // All bits start set. invalidateAll() below then narrows them to the full-refresh bit.
        this.dirtyFlags = -1L;
        // Resets the layout's binding tags now that mapBindings has found these views.
        this.verifyButton.setTag(null);
        this.cancelButton.setTag(null);
        this.OtpFragmentOtpView.setTag(null);
        ((ScrollView) components[0]).setTag(null);
        setRootTag(root);
        // Created before invalidateAll(), so both fields are assigned before the first refresh. Ids 1 and 2
        // pick the branch in onClick.
        this.editListener = new ClickListener(this, 2);
        this.submitListener = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void setViewModel(SignInOnboardingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 1 alone changes no view in executeBindings(). onClick reads viewModel at click time, so a new
            // model applies from the next click.
            this.dirtyFlags |= 1L;
        }
        // Tells observers of this binding that variable 39 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(39);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long l;
        synchronized (this) {
            l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        if ((l & 2) != 0) {
            this.verifyButton.setOnClickListener(submitListener);
            cancelButton.setOnClickListener(editListener);
            // Runs on every full refresh, so the OTP view is enabled again each time invalidateAll
            // is called, even if other code disabled it.
            this.OtpFragmentOtpView.setEnabled(true);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, so a pending bit 1 is dropped. Bit 1 has no effect in
            // executeBindings() anyway.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Callback id 1 comes from the verify button, id 2 from the cancel button.
    @Override
    public final void onItemClicked(int id) {
        SignInOnboardingViewModel viewModel;
        // Any id other than 1 or 2 falls through both cases and does nothing.
        switch (id) {
            case 1:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.getState().setValue(SignInOnboardingViewModel.State.Start.INSTANCE);
                }
                break;
            case 2:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.getState().setValue(SignInOnboardingViewModel.State.Skip.INSTANCE);
                }
                break;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 39 is the only one accepted; any other id returns false so the caller knows
        // it was not handled.
        if (39 == variableId) {
            setViewModel((SignInOnboardingViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
