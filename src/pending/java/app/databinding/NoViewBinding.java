package app.databinding;

import androidx.viewbinding.ViewBinding;

/**
 * Implements BindingContract with no fields and no methods.
 */
public final class NoViewBinding implements ViewBinding {
}
