/*
 * Abstract data binding that exposes a blur view and the FrameLayout that holds it, plus two
 * variable fields that concrete bindings assign through the abstract setters. Inflation is handed
 * to the data binding library with a fixed layout resource.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.accounts.AccountClickListener;
import app.model.DialogModel;

import eightbitlab.com.blurview.BlurView;

/**
 * Base for bindings that hold a BlurView and its FrameLayout container. Subclasses provide
 * setViewModel and setDialogModel. The viewModel and dialogModel fields are not set here.
 */
public abstract class BlurBaseBinding extends ViewDataBinding
{
    public static final int ID_NONE = 0;

    @NonNull
    public final BlurView blurView;

    @NonNull
    public final FrameLayout blurContainer;

    public AccountClickListener viewModel;

    public DialogModel dialogModel;

    public BlurBaseBinding(Object bindingComponent, View root, BlurView blurView, FrameLayout blurContainer)
    {
        // Passes zero as the count of observable local fields, so this binding registers no
        // LiveData or observable listeners of its own.
        super(bindingComponent, root, 0);
        this.blurView = blurView;
        this.blurContainer = blurContainer;
    }

    @NonNull
    public static BlurBaseBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, com.privatia.shield.R.layout.list_item_email_account, root, attachToRoot, null);
    }

    public abstract void setViewModel(AccountClickListener viewModel);

    public abstract void setDialogModel(DialogModel dialogModel);
}
