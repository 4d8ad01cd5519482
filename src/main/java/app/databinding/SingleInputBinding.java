/*
 * Base binding for a layout with a single EditText and no variables or observed fields.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

public abstract class SingleInputBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final EditText inputField;

    public SingleInputBinding(Object bindingComponent, View root, EditText inputField) {
        // 0 local observable fields.
        super(bindingComponent, root, 0);
        this.inputField = inputField;
    }
}
