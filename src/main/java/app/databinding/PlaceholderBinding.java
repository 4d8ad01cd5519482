package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base with no views or variables. Callers pass the field count.
 */
public abstract class PlaceholderBinding extends ViewDataBinding    {

    public static final int ID_NONE = 0;

    public PlaceholderBinding(View root, int localFieldCount, Object bindingComponent) {
        super(bindingComponent, root, localFieldCount);
    }
}
