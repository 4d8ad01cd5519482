/*
 * Declares a two-view progress binding, a container and a bar, tied to a DatabaseSyncViewModel.
 * inflate builds a ProgressBarBinding by hand instead of going through DataBindingUtil.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import app.sms.dialogs.DatabaseSyncViewModel;

import com.privatia.shield.R;

public abstract class ProgressBinding extends androidx.databinding.ViewDataBinding {
    public static final int layoutId = 0;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ProgressBar progressBar;
    public DatabaseSyncViewModel viewModel;

    public ProgressBinding(Object o, View root, LinearLayout container, ProgressBar progressBar) {
        // Reserves three observable-field slots for the subclass.
        super(o, root, 3);
        this.container = container;
        this.progressBar = progressBar;
    }

    public abstract void setViewModel(DatabaseSyncViewModel viewModel);

    public DatabaseSyncViewModel getViewModel() {
        return viewModel;
    }

    /** The SMS tab's progress screen (fragment_sms_controller), bound as the app's mapper binds it. */
    @NonNull
    public static ProgressBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added manually, so attachToParent true needs a non-null parent.
        View view = inflater.inflate(R.layout.fragment_sms_controller, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // No viewIdMap, so both views come from layout binding tags: slot 0 is the container and
        // slot 1 the progress bar.
        Object[] bindings = mapBindings(null, view, 2, null, null);
        ProgressBarBinding binding = new ProgressBarBinding(null, view, (LinearLayout) bindings[0], (ProgressBar) bindings[1]);
        binding.container.setTag(null);
        binding.progressBar.setTag(null);
        // Makes DataBindingUtil.getBinding(view) return this binding.
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
    }
}
