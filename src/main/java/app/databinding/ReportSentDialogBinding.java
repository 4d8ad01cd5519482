/*
 * Abstract binding for a dialog that exposes only its close button as a final field; it has no
 * variables and reserves no observable local-field slots.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.privatia.shield.core.components.StmlButton;

public abstract class ReportSentDialogBinding extends ViewDataBinding {
    @NonNull
    public final StmlButton closeButton;
    public static final int layoutId = 0;

    public ReportSentDialogBinding(Object dataBindingComponent, View root, StmlButton closeButton) {
        super(dataBindingComponent, root, 0);
        this.closeButton = closeButton;
    }
}
