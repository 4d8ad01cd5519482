/*
 * Binds one editable row: an EditText whose text and hint come from two String variables, and an
 * ImageView whose icon follows a Boolean flag and whose click calls a dismiss listener. Each
 * setter stores its value, sets a dirty bit, notifies the property id and requests a rebind.
 * executeBindings() then copies and clears the bits under the lock and updates only the views
 * whose mask is hit. The variables are superclass fields, read once per pass into locals.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.callback.ClickListener;
import com.privatia.shield.R;
import com.privatia.shield.contacts.ui.EditProfileBottomSheet;
import contact.model.CompositeKey;

import java.util.List;

/**
 * Only the ImageView's click is handled, and onItemClicked() ignores the listener id.
 */
public final class EditProfileBinding extends ItemDeletableEditBinding implements ClickListener.ClickHandler {
    /**
     * Bits: 0x1 text, 0x2 flag, 0x4 listener, 0x10 hint, 0x20 full bind. invalidateAll() in the constructor
     * replaces this initial -1 with 0x20.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final ImageView mboundView1;
    public final ClickListener mCallback1;

    public EditProfileBinding(@NonNull View view, androidx.databinding.DataBindingComponent component) {
        // mapBindings() fills three slots: 0 is the root LinearLayout, 1 the EditText and 2 the
        // ImageView. There are no includes and no id-only views.
        this(view, component, androidx.databinding.ViewDataBinding.mapBindings(component, view, 3, null, null));
    }

    private EditProfileBinding(View view, androidx.databinding.DataBindingComponent component, Object[] bindings) {
        super(component, view, (EditText) bindings[1]);
        editText.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        mboundView1 = (ImageView) bindings[2];
        mboundView1.setTag(null);
        setRootTag(view);
        // The callback is created before invalidateAll() so that the full bind can attach it.
        mCallback1 = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void setText(String value) {
        // Bit 0x10 is what executeBindings() tests before calling editText.setHint.
        this.hint = value;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        // 12 is the variable id that setVariable() routes to this setter.
        notifyPropertyChanged(12);
        requestRebind();
    }

    @Override
    public final void setItems(List<CompositeKey> list) {
        this.items = list;
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }
        String currentText = this.text;
        Boolean currentFlag = this.flag;
        String currentHint = this.hint;
        // 0x22 means the flag changed or a full bind was requested. Example: flag true picks
        // ic_plus_square, while false or null (safeUnbox gives false) picks ic_edit_close_square.
        long flagDirty = dirty & 0x22L;
        Drawable drawable;
        if (flagDirty != 0L) {
            boolean flagValue = androidx.databinding.ViewDataBinding.safeUnbox(currentFlag);
            if (flagDirty != 0L) {
                // 128 and 64 exist only in this local copy and are never tested.
                dirty |= flagValue ? 128L : 64L;
            }
            Context context;
            int drawableId;
            if (flagValue) {
                context = mboundView1.getContext();
                drawableId = R.drawable.ic_plus_square;
            } else {
                context = mboundView1.getContext();
                drawableId = R.drawable.ic_edit_close_square;
            }
            drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, drawableId);
        } else {
            drawable = null;
        }
        // 0x30 means the hint changed or a full bind was requested; 0x21 below means the text
        // changed or a full bind was requested.
        if ((0x30L & dirty) != 0L) {
            editText.setHint(currentHint);
        }
        if ((0x21L & dirty) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(editText, currentText);
        }
        if ((dirty & 0x22L) != 0L) {
            mboundView1.setImageDrawable(drawable);
        }
        if ((dirty & 0x20L) != 0L) {
            mboundView1.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void setFlag(Boolean value) {
        this.flag = value;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(14);
        requestRebind();
    }

    @Override
    public final void setListener(EditProfileBottomSheet.DismissListener value) {
        this.listener = value;
        synchronized (this) {
            // No mask in executeBindings() tests bit 0x4. The click handler reads listener when the click
            // happens instead.
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public final void setHint(String value) {
        // Bit 0x1 is what executeBindings() tests before setting editText's text.
        this.text = value;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(38);
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onItemClicked(int id) {
        // Every click id reaches the same listener, read at click time. With no listener set, the
        // tap does nothing.
        EditProfileBottomSheet.DismissListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onDismiss();
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x20 is in every mask tested by executeBindings(). The next pass therefore redraws
            // text, hint and icon and attaches the click listener.
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change is ever reported.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable ids: 12 goes to setText (the hint), 14 to setFlag, 17 to setListener and 38 to
        // setHint (the text). Any other id returns false.
        if (12 == variableId) {
            setText((String) variable);
        }
        else if (14 == variableId) {
            setFlag((Boolean) variable);
        }
        else if (17 == variableId) {
            setListener((EditProfileBottomSheet.DismissListener) variable);
        }
        else if (38 == variableId) {
            setHint((String) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
