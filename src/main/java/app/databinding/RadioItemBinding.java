/*
 * Binds a single radio button whose label comes from the text variable. setText stores the string,
 * sets bit 1 and requests a rebind. executeBindings then writes the text to the button when bit 1
 * or the full-refresh bit 2 is set.
 */
package app.databinding;

import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class RadioItemBinding extends StringValueBinding    {
    /**
     * Bit 1 is a new text and bit 2 a full refresh. The -1 start value becomes 2 when the
     * constructor calls invalidateAll.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final RadioButton radioButton;
    public RadioItemBinding(@NonNull View root, DataBindingComponent bindingComponent)    {
        // There is one binding slot: the root view itself is the radio button.
        this(root, bindingComponent, mapBindings(bindingComponent, root, 1, null, null));
    }
    private RadioItemBinding(View root, DataBindingComponent bindingComponent, Object[] bindings)    {
        super(root, 0, bindingComponent);
        this.radioButton = (RadioButton) bindings[0];
        this.radioButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
@Override  public final void setText(String text)                {
        this.text = text;
        synchronized (this)     {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
@Override  public final void executeBindings()    {
        long dirtyFlags;
        synchronized (this)     {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String text = this.text;
        // Mask 3 accepts either bit. Example: after setText("A") the bits are 1, 1 & 3 is nonzero,
        // and the button shows A.
        if ((dirtyFlags & 3) != 0)        {
TextViewBindingAdapter.setText(this.radioButton, text);
        }
    }
@Override  public final boolean hasPendingBindings()    {
        synchronized (this)     {
            if (this.dirtyFlags != 0)  {  return true;  }
        }
        return false;
    }
/**
 * Assigns 2, which replaces any pending bit, since a full refresh also rewrites the text.
 */
@Override  public final void invalidateAll()    {
        synchronized (this)     {
                dirtyFlags = 2;
        }
        super.requestRebind();
    }
@Override  public final boolean onFieldChange(int localFieldId, Object object, int fieldId)    {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 25 is known; it matches the id setText passes to notifyPropertyChanged. Other
        // ids return false.
        if (25 == variableId) {
            setText((String) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
