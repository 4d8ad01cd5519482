/*
 * Abstract base for a binding that carries a title string and an e-mail string; subclasses store
 * them through setTitle and setEmail and pass their local field count up.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EmailInfoBinding extends ViewDataBinding {

    public static final int viewCount = 0;

    public String titleValue;

    public String emailValue;

    public EmailInfoBinding(View root, int localFieldCount, Object object) {
        super(object, root, localFieldCount);
    }

    public abstract void setEmail(String value);

    public abstract void setTitle(String value);

}
