/*
 * Abstract binding holding one EditText for subclasses; it passes zero observable local-field
 * slots, so no field registration drives it.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class EditTextBinding extends ViewDataBinding {
    @NonNull
    public final EditText inputField;

    public EditTextBinding(Object dataBindingComponent, View root, EditText inputField) {
        super(dataBindingComponent, root, 0);
        this.inputField = inputField;
    }
}
