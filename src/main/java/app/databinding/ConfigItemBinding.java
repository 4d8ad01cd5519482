/*
 * Declares the binding for the popup email account list item. It holds a label view plus three
 * variables, a click holder, a dialog model and an enabled flag, which concrete subclasses set and
 * bind. The static inflate builds the subclass from the list_item_popup_email_account layout and
 * passes no binding component.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import app.emailpopup.ClickListenerHolder;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import app.model.DialogModel;
import com.privatia.shield.R;

public abstract class ConfigItemBinding extends ViewDataBinding {

    public final static int INCLUDES_OFFSET = 0;


    // views
    @NonNull
    public final TextView labelView;
    // variables
    protected ClickListenerHolder item;


    protected DialogModel callback;


    protected Boolean enabled;


    public ConfigItemBinding(Object bindingComponent, View root, TextView labelView) {
        // The count of 0 tells the base class that this layout observes no local fields.
        super(bindingComponent, root, 0);
        this.labelView = labelView;
    }
    public ClickListenerHolder getItem() { return item; }
    public DialogModel getCallback() { return callback; }
    public Boolean getEnabled() { return enabled; }

    @NonNull
    public static ConfigItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.list_item_popup_email_account, root, attachToRoot, null);
    }

    public abstract void setItem(ClickListenerHolder item);
    public abstract void setCallback(DialogModel callback);
    public abstract void setEnabled(Boolean enabled);

}
