package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Adds nothing to ViewDataBinding; all three arguments pass through unchanged.
 */
public abstract class ViewBindingBase extends ViewDataBinding {

    public ViewBindingBase(View _root, int _localFieldCount,
                           Object _bindingComponent) {

        super(_bindingComponent, _root, _localFieldCount);
    }

}
