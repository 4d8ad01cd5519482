/*
 * Wraps the EditText of the item_deletable_edit layout and declares five binding variables: the
 * key list, text, flag, hint and a dismiss listener. inflate returns the concrete subclass that
 * the data binding runtime builds for that layout. That subclass implements the abstract setters,
 * which feed these variables into the view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import android.view.ViewGroup;

import com.privatia.shield.R;
import com.privatia.shield.contacts.ui.EditProfileBottomSheet;

import contact.model.CompositeKey;

import java.util.List;

public abstract class ItemDeletableEditBinding extends androidx.databinding.ViewDataBinding {
  
    public List<CompositeKey> items;
  
    public String text;
  
    /**
     * Boxed, so null is possible alongside true and false.
     */
    public Boolean flag;
  
    public String hint;
  
    public EditProfileBottomSheet.DismissListener listener;
  
    @NonNull
    public final EditText editText;
  
    public ItemDeletableEditBinding(final Object _bindingComponent, final View _root, final EditText editText) {
        // No observable local fields are registered for this layout.
        super(_bindingComponent, _root, 0);
        this.editText = editText;
    }
  
    /**
     * Inflates this binding from the item layout.
     * @param inflater The inflater object
     * @param root The root ViewGroup
     * @return The inflated binding
     */
    @NonNull
    public static ItemDeletableEditBinding inflate(@NonNull LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // inflateInternal is generic, so the cast only restates the type the runtime produces for
        // this layout.
        return (ItemDeletableEditBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_deletable_edit, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    public abstract void setText( final String text);
    
    public abstract void setItems( final List<CompositeKey> items);
    
    public abstract void setFlag( final Boolean flag);
    
    public abstract void setListener( final EditProfileBottomSheet.DismissListener listener);
    
    public abstract void setHint( final String hint);
}
