/*
 * Abstract binding that exposes a button, a title and a message text view as final fields for a
 * subclass to fill; it declares no variables and passes zero local observable slots to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActionBinding extends ViewDataBinding {
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView messageText;
    public static final int layoutId = 0;

    public ActionBinding(Object dataBindingComponent, View root, Button actionButton, TextView messageText, TextView titleText) {
        super(dataBindingComponent, root, 0);
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.messageText = messageText;
    }
}
