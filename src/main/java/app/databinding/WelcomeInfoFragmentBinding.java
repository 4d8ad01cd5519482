/*
 * Binds the confirm-email-change screen to OnboardingConfirmEmailChangeViewModel.
 * executeBindings() builds the description from emailChangeModel with the old email masked, and
 * enables both buttons unless loading is true. Each button click sets loading to true and launches
 * a coroutine in the view model's scope: nextButton starts the email update and button starts the
 * skip. loading, registered in slot 0, reports changes through onFieldChange, so the buttons'
 * state follows it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.auth.AuthProvider;
import app.callback.ClickListener;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.onboarding.domain.model.EmailChangeModel;
import com.privatia.shield.onboarding.ui.setup_pages.OnboardingConfirmEmailChangeViewModel;
import com.privatia.shield.onboarding.ui.setup_pages.SkipEmailUpdateCoroutine;
import com.privatia.shield.onboarding.ui.setup_pages.UpdateEmailCoroutine;
import kotlinx.coroutines.BuildersKt;

import kotlin.text.Regex;

public final class WelcomeInfoFragmentBinding extends WelcomeFragmentBaseBinding implements ClickListener.ClickHandler {

    public static final SparseIntArray viewIdMap = new SparseIntArray();

    public final ClickListener mCallback2;

    public final ClickListener mCallback3;

    // Bit 0: viewModel.loading, bit 1: view model, bit 2: initial binding
    public long dirtyFlags = -1L;

    static {
        // Slots 4–7 come from these ids; slots 0–3 are the tagged views passed to the base
        // constructor.
        viewIdMap.put(R.id.OnboardingWelcomeInfoFragment_top_title, 4);
        viewIdMap.put(R.id.OnboardingWelcomeInfoFragment_margin_0, 5);
        viewIdMap.put(R.id.OnboardingWelcomeInfoFragment_iv, 6);
        viewIdMap.put(R.id.OnboardingWelcomeInfoFragment_margin_1, 7);
    }

    public WelcomeInfoFragmentBinding(@NonNull View rootView, androidx.databinding.DataBindingComponent bindingComponent) {
        this(bindingComponent, rootView, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, rootView, 8, null, viewIdMap));
    }

    private WelcomeInfoFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View rootView, Object[] bindings) {
        super(bindingComponent, rootView, (Button) bindings[3], (TextView) bindings[1], (StmlButton) bindings[2]);
        this.button.setTag(null);
        this.nextButton.setTag(null);
        ((NestedScrollView) bindings[0]).setTag(null);
        this.titleView.setTag(null);
        setRootTag(rootView);
        // Id 1 is attached to nextButton and starts the email update. Id 2 is attached to button
        // and skips it. executeBindings() and onItemClicked must agree on this pairing.
        mCallback2 = new ClickListener(this, 1);
        mCallback3 = new ClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void setViewModel(OnboardingConfirmEmailChangeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 1 is in masks 0x6 and 0x7, so a new view model rebuilds the description,
            // re-registers loading and resets both buttons' enabled state.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Only slot 0 (viewModel.loading) is registered, so any other slot is ignored.
        if (localFieldId != 0) {
            return false;
        }
        // Only fieldId 0 marks loading dirty; returning true makes the base class schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void executeBindings() {
        boolean viewModelLoading = false;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        OnboardingConfirmEmailChangeViewModel viewModel = this.viewModel;
        long loadingDirtyFlags = dirtyFlags & 0x7L;
        String androidStringOnboarddingEmailChangeDesc;
        if (loadingDirtyFlags != 0L) {
            // The description depends only on the view model and the first pass. Example: loading
            // flips, flags are 0x1, this test fails, and the text stays while the buttons update.
            if ((dirtyFlags & 0x6L) != 0L) {
                EmailChangeModel viewModelEmailChangeModel;
                if (viewModel != null) {
                    viewModelEmailChangeModel = viewModel.emailChangeModel;
                } else {
                    viewModelEmailChangeModel = null;
                }
                String maskedOldEmail;
                String viewModelEmailChangeModelPhoneNumber;
                AuthProvider viewModelEmailChangeModelAuthProvider;
                String viewModelEmailChangeModelNewEmail;
                if (viewModelEmailChangeModel != null) {
                    // Hides the part of the old email between its first character and the '@'
                    Regex regex = new Regex("(?!^).+?(?=@)");
                    String mask = kotlin.text.StringsKt.repeat("*", Math.max(0, viewModelEmailChangeModel.getOldEmail().indexOf("@") - 1));
                    // (?!^) keeps the first character and the lazy .+? stops before the first '@',
                    // so with one '@' the match is exactly the characters between them.
                    maskedOldEmail = regex.replace(viewModelEmailChangeModel.getOldEmail(), mask);
                    viewModelEmailChangeModelPhoneNumber = viewModelEmailChangeModel.getPhoneNumber();
                    viewModelEmailChangeModelAuthProvider = viewModelEmailChangeModel.getAuthProvider();
                    viewModelEmailChangeModelNewEmail = viewModelEmailChangeModel.getNewEmail();
                } else {
                    maskedOldEmail = null;
                    viewModelEmailChangeModelNewEmail = null;
                    viewModelEmailChangeModelPhoneNumber = null;
                    viewModelEmailChangeModelAuthProvider = null;
                }
                // A missing provider or a zero title resource gives a null provider title instead
                // of a lookup with resource id 0.
                int authProviderTitleRes = viewModelEmailChangeModelAuthProvider != null ? viewModelEmailChangeModelAuthProvider.getTitleRes() : 0;
                String authProviderTitle = authProviderTitleRes != 0 ? this.titleView.getContext().getString(authProviderTitleRes) : null;
                // Arguments go in the order phone number, masked old email, new email, provider
                // title; the format string's placeholders must follow that order.
                androidStringOnboarddingEmailChangeDesc = this.titleView.getResources().getString(R.string.OnboarddingEmailChange_desc, viewModelEmailChangeModelPhoneNumber, maskedOldEmail, viewModelEmailChangeModelNewEmail, authProviderTitle);
            } else {
                androidStringOnboarddingEmailChangeDesc = null;
            }
            androidx.lifecycle.MutableLiveData<Boolean> viewModelLoading1;
            if (viewModel != null) {
                viewModelLoading1 = viewModel.loading;
            } else {
                viewModelLoading1 = null;
            }
            updateLiveDataRegistration(0, viewModelLoading1);
            // Holds the negation: safeUnbox maps a null holder or null value to false, so the
            // buttons are enabled unless loading is true.
            viewModelLoading = !androidx.databinding.ViewDataBinding.safeUnbox(viewModelLoading1 != null ? viewModelLoading1.getValue() : null);
        } else {
            androidStringOnboarddingEmailChangeDesc = null;
        }

        if (loadingDirtyFlags != 0L) {
            this.button.setEnabled(viewModelLoading);
            this.nextButton.setEnabled(viewModelLoading);
        }
        if ((dirtyFlags & 0x4L) != 0L) {
            // Click listeners are attached once, on the first pass after invalidateAll().
            this.button.setOnClickListener(this.mCallback3);
            this.nextButton.setOnClickListener(this.mCallback2);
        }
        if ((dirtyFlags & 0x6L) != 0L) {
            // Runs only on bit 1 or 2, so the text is never replaced with the null left by a
            // loading-only pass.
            TextViewBindingAdapter.setText(this.titleView, androidStringOnboarddingEmailChangeDesc);
        }
    }

    @Override
    public final void onItemClicked(int sourceId) {
        OnboardingConfirmEmailChangeViewModel viewModel = this.viewModel;

        // Ids follow the pairing set in the constructor; an unknown id or a null view model does
        // nothing.
        switch (sourceId) {
            case 2: {
                if (viewModel != null) {
                    // Sets loading before launching, so the rebind that follows disables both
                    // buttons while the coroutine runs; setValue needs the main thread, where
                    // click callbacks arrive.
                    viewModel.loading.setValue(Boolean.TRUE);
                    SkipEmailUpdateCoroutine block = new SkipEmailUpdateCoroutine(viewModel, null);
                    // Launched in the view model's scope with an empty context and default start,
                    // so the coroutine is cancelled with that scope, not with this binding.
                    BuildersKt.launch(viewModel.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
                }
                break;
            }
            case 1: {
                if (viewModel != null) {
                    viewModel.loading.setValue(Boolean.TRUE);
                    UpdateEmailCoroutine block = new UpdateEmailCoroutine(viewModel, null);
                    BuildersKt.launch(viewModel.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
                }
                break;
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 2 is in masks 0x7, 0x6 and 0x4, so the next pass runs every step even though
            // other pending bits are overwritten.
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (39 == variableId) {
            setViewModel((OnboardingConfirmEmailChangeViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
