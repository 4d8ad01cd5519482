package app.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;

/**
 * Implements BindingContract with no fields and no root view.
 */
public final class NoViewBinding implements ViewBinding {
    @Override
    public View getRoot() {
        return null;
    }
}
