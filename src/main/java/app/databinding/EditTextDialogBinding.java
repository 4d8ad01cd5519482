/*
 * Binds a dialog's text field, counter label and two buttons to five variables: max length, title,
 * line count, input mode and message. Each setter stores its value and sets a bit in dirtyFlags,
 * and executeBindings then applies only the flagged values. setVariable sends the same property
 * ids to those setters. Typing flows back through textWatcher into setMessage. Button taps reach
 * onItemClicked, which passes a cancel, or the current message, to the input-mode callback.
 */
package app.databinding;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.privatia.shield.R;
import com.privatia.shield.core.components.StmlButton;

import app.callback.ClickListener;
import account.EditTextDialogFragment;

/**
 * The inputField, button and variable fields used below are inherited from InputFieldBinding.
 * Implementing ClickHandler lets ClickListener instances route taps back here by id.
 */
public final class EditTextDialogBinding extends InputFieldBinding implements ClickListener.ClickHandler {

    // views
    @NonNull
    public final FrameLayout rootLayout;
    @NonNull
    public final TextView counterText;

    // 0x1 maxLength, 0x2 title, 0x4 minLength (line count), 0x8 inputMode, 0x10 message, 0x20 full rebind
    public long dirtyFlags = -1L;

    public EditTextDialogBinding(@NonNull View view, DataBindingComponent bindingComponent) {
        // mapBindings collects 5 tagged views into an array. Index 0 is the root layout, 1 the
        // counter text, 2 the edit text, and 3 and 4 the two buttons. No included layouts or id
        // lookups are passed.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, null));
    }

    private EditTextDialogBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // A slot in the mapped array can be null, so each view is cast only when present.
        super(bindingComponent, root,
                bindings[2] != null ? (EditText) bindings[2] : null,
                bindings[3] != null ? (MaterialButton) bindings[3] : null,
                bindings[4] != null ? (StmlButton) bindings[4] : null
        );
        // views
        this.inputField.setTag(null);
        // Clearing the tags drops the binding markers that mapBindings used to find these views.
        this.secondaryButton.setTag(null);
        this.primaryButton.setTag(null);
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        counterText = (TextView) bindings[1];
        counterText.setTag(null);

        // setRootTag links this binding to the root view so it can be found from that view later.
        setRootTag(root);
        // listeners
        cancelListener = new ClickListener(this, 1);
        // These ids are the sourceId values that onItemClicked switches on: 1 cancels, 2 confirms.
        confirmListener = new ClickListener(this, 2);
        // Only the full-rebind bit 0x20 is set here. Every mask in executeBindings includes that
        // bit, so the first pass applies all values and attaches the listeners.
        invalidateAll();
    }

    /**
     * Every setter follows the same order: store the value, set its bit under the lock that
     * executeBindings also uses, notify with the id used in setVariable, then schedule a rebind.
     */
    @Override
    public final void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public final void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * This value sets the field's line count, not a text length limit.
     */
    @Override
    public final void setMinLength(Integer minLength) {
        this.minLength = minLength;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    /**
     * Bit 0x8 is not tested in executeBindings; the callback is read only when a button is
     * clicked.
     */
    @Override
    public final void setInputMode(EditTextDialogFragment.EditTextActions inputMode) {
        this.inputMode = inputMode;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public final void setMessage(String message) {
        this.message = message;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial -1 and the full-rebind 0x20.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        int filterIndex = 0;
        long dirtyFlags;
        // The mask is copied and cleared under the lock, so a setter that runs during the pass
        // sets bits for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Integer maxLength = this.maxLength;
        String title = this.title;
        Integer minLength = this.minLength;
        String message = this.message;

        // Each variable's mask pairs its own bit with 0x20. Example: after invalidateAll,
        // dirtyFlags is 0x20, 0x21 & 0x20 is nonzero, and the max length is applied.
        long maxLengthDirtyFlags = 0x21L & dirtyFlags;
        int maxLengthValue;
        if (maxLengthDirtyFlags != 0L) {
            // safeUnbox turns a null Integer into 0.
            maxLengthValue = ViewDataBinding.safeUnbox(maxLength);
        } else {
            maxLengthValue = 0;
        }
        long titleDirtyFlags = 0x22L & dirtyFlags;
        String hintText;
        String titleText;
        if (titleDirtyFlags != 0L) {
            // The hint and the counter label are both built from the same formatted title
            // resource.
            hintText = inputField.getResources().getString(R.string.EditTextDialog_title, title);
            titleText = counterText.getResources().getString(R.string.EditTextDialog_title, title);
        } else {
            titleText = null;
            hintText = null;
        }
        long linesDirtyFlags = dirtyFlags & 0x24L;
        int lineCount;
        boolean singleLine;
        if (linesDirtyFlags != 0L) {
            lineCount = ViewDataBinding.safeUnbox(minLength);
            // Only a count of exactly 1 turns on single-line mode. A count of 3 gives three fixed
            // lines with single-line mode off.
            singleLine = lineCount == 1;
        } else {
            lineCount = 0;
            singleLine = false;
        }
        long messageDirtyFlags = dirtyFlags & 0x30L;

        if (maxLengthDirtyFlags != 0L) {
            // replace an existing length filter or append a new one
            TextView view = inputField;
            // Example: filters [A, LengthFilter(20)] with max 40 become [A, LengthFilter(40)].
            // Filters [A] become [A, LengthFilter(40)].
            InputFilter[] filters = view.getFilters();
            if (filters != null) {
                while (true) {
                    // Reached only when no LengthFilter exists: the filters are copied into an
                    // array one slot longer, with the new filter placed last.
                    if (filterIndex >= filters.length) {
                        int length = filters.length;
                        InputFilter[] extendedFilters = new InputFilter[1 + length];
                        System.arraycopy(filters, 0, extendedFilters, 0, filters.length);
                        extendedFilters[length] = new InputFilter.LengthFilter(maxLengthValue);
                        filters = extendedFilters;
                        break;
                    }
                    InputFilter filter = filters[filterIndex];
                    if (filter instanceof InputFilter.LengthFilter) {
                        // Only the first LengthFilter found is checked and replaced; any later one
                        // is left as it is.
                        if (((InputFilter.LengthFilter) filter).getMax() != maxLengthValue) {
                            filters[filterIndex] = new InputFilter.LengthFilter(maxLengthValue);
                        }
                        break;
                    }
                    filterIndex++;
                }
            } else {
                filters = new InputFilter[]{new InputFilter.LengthFilter(maxLengthValue)};
            }
            // The array is set back on the view even when no element changed.
            view.setFilters(filters);
        }
        if (titleDirtyFlags != 0L) {
            this.inputField.setHint(hintText);
            TextViewBindingAdapter.setText(this.counterText, titleText);
        }
        if (linesDirtyFlags != 0L) {
            // Equal line and max-line counts fix the field's height. A null minLength arrives here
            // as 0.
            this.inputField.setLines(lineCount);
            this.inputField.setMaxLines(lineCount);
            this.inputField.setSingleLine(singleLine);
        }
        if (messageDirtyFlags != 0L) {
            // TextViewBindingAdapter.setText does nothing when the text already matches, so an
            // edit echoed back through textWatcher does not reset the field.
            TextViewBindingAdapter.setText(this.inputField, message);
        }
        if ((dirtyFlags & 0x20L) != 0L) {
            // Listeners are attached only on a full rebind. textWatcher goes in the text-changed
            // inverse slot and the three plain watcher hooks are null.
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, textWatcher);
            this.secondaryButton.setOnClickListener(cancelListener);
            this.primaryButton.setOnClickListener(confirmListener);
        }
    }

    @Override
    public final void onItemClicked(int sourceId) {
        // Any id other than 1 or 2 is ignored. A null input mode turns both clicks into no-ops.
        switch (sourceId) {
            case 1: {
                EditTextDialogFragment.EditTextActions listener = inputMode;
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            }
            case 2: {
                EditTextDialogFragment.EditTextActions listener = inputMode;
                // Submit sends the message variable, which textWatcher keeps in step with the
                // field, rather than reading the field again.
                String message = this.message;
                if (listener != null) {
                    listener.onSubmit(message);
                }
                break;
            }
        }
    }

    /**
     * Each edit reads the field as a String and calls setMessage. That sets bit 0x10 and notifies
     * id 35, so two-way observers see the new text.
     */
    public final InverseBindingListener textWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textValue = TextViewBindingAdapter.getTextString(inputField);
            setMessage(textValue);
        }
    };

    public final ClickListener cancelListener;
    public final ClickListener confirmListener;

    /**
     * An unknown id returns false so the caller knows this binding has no such variable. A value
     * of the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (18 == variableId) {
            setMaxLength((Integer) variable);
        }
        else if (15 == variableId) {
            setTitle((String) variable);
        }
        else if (16 == variableId) {
            setMinLength((Integer) variable);
        }
        else if (17 == variableId) {
            setInputMode((EditTextDialogFragment.EditTextActions) variable);
        }
        else if (35 == variableId) {
            setMessage((String) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
