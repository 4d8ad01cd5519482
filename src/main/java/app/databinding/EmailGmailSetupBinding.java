/*
 * Binds the Gmail account setup screen to a LegacyEmailAccountGmailSetupViewModel. The constructor
 * maps 13 view slots and passes the email field, submit button, resend button, password field and
 * included basic toolbar to EmailInputBinding. It also creates three ClickListener objects that
 * route clicks back to onItemClicked with ids 1 to 3. executeBindings copies the model's email
 * into the email field when the model or everything is dirty, attaches the click listeners only on
 * a full invalidation, and then runs the toolbar's pass. Each click sets one event object on the
 * model's accountEvent.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;
import com.privatia.shield.email.ui.LegacyEmailAccountGmailSetupViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;

public final class EmailGmailSetupBinding extends EmailInputBinding implements ClickListener.ClickHandler {

    /**
     * The size of 13 matches the slot count. setIncludes(0, ...) places the toolbar_basic layout,
     * included from the root frame at slot 0, into slot 5, which the constructor reads as the
     * ToolbarBasicBinding.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
    public static final SparseIntArray sViewsWithIds;

    static {
        String[] includeLayouts = new String[] {"toolbar_basic"};
        sIncludes.setIncludes(0, includeLayouts, new int[] {5}, new int[] {R.layout.toolbar_basic});
        // Each listed id gets the slot that the constructor casts from. Slots 0 to 4 are not
        // listed here, so mapBindings finds them by their binding tags, and slot 5 comes from the
        // include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.EmailAccountGmailSetup_title, 6);
        sViewsWithIds.put(R.id.EmailAccountGmailSetup_account_name_et_layout, 7);
        sViewsWithIds.put(R.id.EmailAccountGmailSetup_password_et_layout, 8);
        sViewsWithIds.put(R.id.EmailAccountGmailSetup_password_et, 9);
        sViewsWithIds.put(R.id.EmailAccountGmailSetup_google_logo, 10);
        sViewsWithIds.put(R.id.EmailAccountGmailSetup_description, 11);
        sViewsWithIds.put(R.id.EmailAccountGmailSetup_video_tutorial_btn, 12);
    }


    @NonNull
    public final ImageView googleLogo;


    // views
    @NonNull
    public final FrameLayout rootFrame;
    // listeners
    public final ClickListener showPasswordClickListener;
    public final ClickListener openSettingsClickListener;
    public final ClickListener doneClickListener;
    // dirty flag
    public long dirtyFlags = -1;
    /* flag mapping
        flag 0 (0x1L): includedToolbar
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidate all
    flag mapping end*/

    public EmailGmailSetupBinding(@NonNull View root, androidx.databinding.DataBindingComponent bindingComponent) {
        // 13 bindings
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent,
                root, 13, sIncludes, sViewsWithIds));
    }

    private EmailGmailSetupBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
                (TextInputEditText) bindings[1],
                (StmlButton) bindings[4],
                (Button) bindings[2],
                (TextInputEditText) bindings[9],
                (ToolbarBasicBinding) bindings[5]);

        // views that are only looked up by id
        TextInputLayout accountNameLayout = (TextInputLayout) bindings[7];
        TextView descriptionText = (TextView) bindings[11];
        ImageView logoImage = (ImageView) bindings[10];
        TextInputLayout passwordLayout = (TextInputLayout) bindings[8];
        TextView titleText = (TextView) bindings[6];
        LinearLayoutCompat videoTutorialButton = (LinearLayoutCompat) bindings[12];

        this.emailField.setTag(null);
        this.submitButton.setTag(null);
        this.resendButton.setTag(null);

        this.rootFrame = (FrameLayout) bindings[0];

        this.rootFrame.setTag(null);

        this.googleLogo = (ImageView) bindings[3];

        this.googleLogo.setTag(null);

        androidx.databinding.ViewDataBinding toolbar = this.includedToolbar;
        if (toolbar != null) {
            setContainedBinding(toolbar);
        }

        setRootTag(root);
        // listeners
        showPasswordClickListener = new ClickListener(this, 2);
        openSettingsClickListener = new ClickListener(this, 1);
        doneClickListener = new ClickListener(this, 3);
        // invalidateAll runs only after the listeners exist, because the pass it schedules is the
        // one that attaches them.
        invalidateAll();
    }


    @Override
    public void setLifecycleOwner(@NonNull androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The toolbar gets the same lifecycle owner, so any LiveData bound inside it is observed
        // with this screen's owner.
        super.setLifecycleOwner(lifecycleOwner);
        includedToolbar.setLifecycleOwner(lifecycleOwner);
    }



    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending change inside the included toolbar also counts as pending here.
        if (includedToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedToolbar((ToolbarBasicBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludedToolbar(ToolbarBasicBinding toolbar, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized(this) {
                        // Bit 0x1 is in neither the 0x6 mask nor the 0x4 mask of executeBindings,
                        // so a toolbar change only leads to the executeBindingsOn call at the end
                        // of the pass.
                        dirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field/expression values
        LegacyEmailAccountGmailSetupViewModel viewModel = this.viewModel;
        String viewModelEmail = null;
        // dirty flag values
        boolean viewModelEmailChanged = (dirtyFlags & 0x6L) != 0;

        if (viewModelEmailChanged) {
            // With no model set, the email stays null and the field is cleared.
            if (viewModel != null) {
                viewModelEmail = viewModel.email;
            }
        }
        if (viewModelEmailChanged) {
            TextViewBindingAdapter.setText(this.emailField, viewModelEmail);
        }
        // Listeners are attached only on a full invalidation because they stay the same between
        // passes. The constructor's invalidateAll makes sure this happens on the first pass.
        if ((dirtyFlags & 0x4L) != 0) {
            this.submitButton.setOnClickListener(doneClickListener);
            this.resendButton.setOnClickListener(openSettingsClickListener);
            this.googleLogo.setOnClickListener(showPasswordClickListener);
        }
        // Because this call sits outside every flag check, the toolbar's pass runs on every pass
        // of this binding.
        executeBindingsOn(includedToolbar);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning replaces any other pending bits. 0x4 alone passes both the 0x6 mask and
            // the listener check, so nothing is skipped.
            dirtyFlags = 0x4L;
        }
        includedToolbar.invalidateAll();
        requestRebind();
    }

    // Listener Stub Implementations
    @Override
    public void onItemClicked(int sourceId) {
        // Each case reads the model once into a local and skips the event if no model is set, so
        // clicks made before setViewModel do nothing.
        switch(sourceId) {
            // Source id 1 comes from openSettingsClickListener, which is set on the resend button.
            case 1: {
                LegacyEmailAccountGmailSetupViewModel viewModel = this.viewModel;

                if (viewModel != null) {
                    viewModel.accountEvent.setValue(LegacyEmailAccountGmailSetupViewModel.GmailAccountEvent.OpenSettings.INSTANCE);
                }
                break;
            }
            // Source id 2 comes from showPasswordClickListener, which is set on googleLogo, and it
            // sets ShowProgress.
            case 2: {
                LegacyEmailAccountGmailSetupViewModel viewModel = this.viewModel;

                if (viewModel != null) {
                    viewModel.accountEvent.setValue(LegacyEmailAccountGmailSetupViewModel.GmailAccountEvent.ShowProgress.INSTANCE);
                }
                break;
            }
            // Source id 3 comes from doneClickListener, which is set on the submit button.
            case 3: {
                LegacyEmailAccountGmailSetupViewModel viewModel = this.viewModel;

                if (viewModel != null) {
                    viewModel.accountEvent.setValue(LegacyEmailAccountGmailSetupViewModel.GmailAccountEvent.ShowDialog.INSTANCE);
                }
                break;
            }
        }
    }

    @Override
    public void setViewModel(LegacyEmailAccountGmailSetupViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Setting bit 0x2 before requestRebind makes the scheduled pass rewrite the email
            // field.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 39 is the only variable id this layout takes, and a value of another type fails the
        // cast.
        if (39 == variableId) {
            setViewModel((LegacyEmailAccountGmailSetupViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
