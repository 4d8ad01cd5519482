package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import app.sms.dialogs.DatabaseSyncViewModel;

/**
 * Base for a progress screen with a container and a progress bar. The DatabaseSyncViewModel setter
 * is left to a subclass.
 */
public abstract class ProgressBinding extends androidx.databinding.ViewDataBinding {
    public static final int layoutId = 0;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final ProgressBar progressBar;
    public DatabaseSyncViewModel viewModel;

    public ProgressBinding(Object o, View root, LinearLayout container, ProgressBar progressBar) {
        super(o, root, 3);
        this.container = container;
        this.progressBar = progressBar;
    }

    public abstract void setViewModel(DatabaseSyncViewModel viewModel);
}
