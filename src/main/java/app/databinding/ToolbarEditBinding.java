/*
 * Declares a toolbar binding that holds a toolbar, an icon and an editable field, plus a
 * SearchToolbarModel variable that subclasses set through setAccount. The super call reserves one
 * local observable slot.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import account.SearchToolbarModel;

public abstract class ToolbarEditBinding extends ViewDataBinding {
    public SearchToolbarModel account;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final EditText inputField;

    public ToolbarEditBinding(Object obj, View view, Toolbar toolbar, ImageView imageView, EditText editText) {
        super(obj, view, 1);
        this.toolbar = toolbar;
        this.iconView = imageView;
        this.inputField = editText;
    }

    public abstract void setAccount(SearchToolbarModel accountInfo);

}
