package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.emailpopup.ClickListenerHolder;
import model.DialogModel;

/**
 * Abstract base for a config row. Its variables item, callback and enabled are set through the
 * abstract setters.
 */
public abstract class ConfigItemBinding extends androidx.databinding.ViewDataBinding {

    public final static int INCLUDES_OFFSET = 0;


    // views
    @NonNull
    public final TextView labelView;
    // variables
    public ClickListenerHolder item;


    public DialogModel callback;


    /**
     * Boxed Boolean, so null is a separate state from false.
     */
    public Boolean enabled;


    public ConfigItemBinding(Object bindingComponent, View root, TextView labelView) {
        // Zero observed fields.
        super(bindingComponent, root, 0);
        this.labelView = labelView;
    }
    public abstract void setItem(ClickListenerHolder item);
    public abstract void setCallback(DialogModel callback);
    public abstract void setEnabled(Boolean enabled);

}
