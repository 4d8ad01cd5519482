/*
 * Abstract base for a binding whose only variable is a text string. RadioItemBinding implements
 * setText by storing the value and requesting a rebind.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class StringValueBinding extends ViewDataBinding    {
    public String text;
public StringValueBinding(View root, int localFieldCount, Object bindingComponent
        )    {
        super(bindingComponent, root, localFieldCount);
    }
public abstract void setText(String text);
}
