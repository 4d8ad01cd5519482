package app.databinding;

import binding.BindingContract;

/**
 * Implements BindingContract with no fields and no methods.
 */
public final class NoViewBinding implements BindingContract {
}
