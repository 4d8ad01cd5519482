/*
 * Binds an e-mail-request-sent screen to an EmailRequestSentViewModel. Its loading LiveData drives
 * the enabled state of emailView, and a click on emailView launches an EmailCheckJob coroutine in
 * the view model's scope. Setters and LiveData changes only set dirty bits and request a rebind.
 * executeBindings then reads the bits once, re-registers the loading observer and updates the
 * view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

import com.privatia.shield.R;
import com.privatia.shield.blocked.ui.email.EmailRequestSentViewModel;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.core.components.StmlImageView;

import me.grantland.widget.AutofitTextView;

import app.callback.ClickListener;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import ralnetec.ui.EmailCheckJob;

public final class EmailRequestSentBinding extends BlockedEmailBinding implements ClickListener.ClickHandler {

    /**
     * Gives mapBindings slots 2–6 for the image, two spacers, title and description; slots 0 and 1
     * hold the root and the button.
     */
    public static final SparseIntArray sViewIdToIndex = new SparseIntArray();

    static {
        sViewIdToIndex.put(R.id.EmailRequestSentFragment_iv, 2);
        sViewIdToIndex.put(R.id.EmailRequestSentFragment_margin_0, 3);
        sViewIdToIndex.put(R.id.EmailRequestSentFragment_title, 4);
        sViewIdToIndex.put(R.id.EmailRequestSentFragment_margin_1, 5);
        sViewIdToIndex.put(R.id.EmailRequestSentFragment_desc, 6);
    }

    /**
     * Bits: 0x1 loading LiveData changed, 0x2 view model replaced, 0x4 full rebind; the field
     * holds -1 until invalidateAll narrows it to 0x4.
     */
    public long dirtyFlags = -1L;

    public final ClickListener clickCallback;

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public EmailRequestSentBinding(@NonNull final View root, final DataBindingComponent bindingComponent) {
        this(root, bindingComponent, mapBindings(bindingComponent, root, 7, null, sViewIdToIndex));
    }

    private EmailRequestSentBinding(View root, DataBindingComponent bindingComponent, Object[] bindings) {
        // The StmlButton in slot 1 goes to the superclass. The other slots are only cast into
        // locals, so a layout with different view types fails here.
        super(bindingComponent, root, (StmlButton) bindings[1]);
        TextView descriptionView = (TextView) bindings[6];
        StmlImageView imageView = (StmlImageView) bindings[2];
        Space topMargin = (Space) bindings[3];
        Space bottomMargin = (Space) bindings[5];
        AutofitTextView titleView = (AutofitTextView) bindings[4];
        this.emailView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);

        setRootTag(root);
        // Created before invalidateAll so the first pass attaches a non-null listener.
        this.clickCallback = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void setEmailModel(EmailRequestSentViewModel emailModel) {
        mEmailModel = emailModel;
        synchronized (this) {
            // Bit 0x2 is inside mask 0x7, so the new model's loading LiveData is read and
            // registered on the next pass; id 39 matches setVariable.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Only local field 0, the loading LiveData, is observed; a whole-value change (field id 0)
        // sets 0x1.
        if (localFieldId != 0) {
            return false;
        }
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        EmailRequestSentViewModel emailModel = this.mEmailModel;
        boolean emailModelLoadingValue = false;

        if ((dirtyFlags & 0x7L) != 0L) {
            // With a null model or a null loading value, safeUnbox yields false and emailView is
            // disabled. Registering null at slot 0 drops any earlier observer.
            MutableLiveData<Boolean> emailModelLoadingLiveData = emailModel != null
                    ? emailModel.getLoading()
                    : null;
            updateLiveDataRegistration(0, emailModelLoadingLiveData);

            emailModelLoadingValue = safeUnbox(
                    emailModelLoadingLiveData != null ? emailModelLoadingLiveData.getValue() : null);
        }
        if ((dirtyFlags & 0x7L) != 0L) {
            this.emailView.setEnabled(emailModelLoadingValue);
        }
        // The click listener is attached only on a full rebind.
        if ((dirtyFlags & 0x4L) != 0L) {
            this.emailView.setOnClickListener(clickCallback);
        }
    }

    @Override
    public final void onItemClicked(int callbackId) {
        EmailRequestSentViewModel emailModel = this.mEmailModel;

        // Without a model the click does nothing.
        if (emailModel != null) {
            EmailCheckJob job = new EmailCheckJob(emailModel);
            // Each click starts a new coroutine in the model's scope with no extra context and
            // default start, running job.run as its body. Clicks are not merged, so two taps start
            // two jobs.
            BuildersKt.launch(emailModel.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> job.run(continuation));
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 39 is accepted; other ids return false.
        if (39 == variableId) {
            setEmailModel((EmailRequestSentViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
