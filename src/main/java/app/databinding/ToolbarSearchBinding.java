/*
 * Two-way binds a search field to the accountName LiveData of a SearchToolbarModel and shows a
 * clickable icon only while that text is non-empty. setAccount and the LiveData change callback
 * set dirty bits and request a rebind. executeBindings re-registers the LiveData, pushes its value
 * into inputField and sets the icon's visibility. Text the user types flows back through
 * searchWatcher into the same LiveData, and icon clicks run the model's onClick function.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import account.SearchToolbarModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ToolbarSearchBinding extends ToolbarEditBinding implements ClickListener.ClickHandler {

    // writes text typed into the input field back to the account name
    public final androidx.databinding.InverseBindingListener searchWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public final void onChange() {
            ToolbarEditBinding binding = ToolbarSearchBinding.this;
            // Reads the field's current text and writes it into accountName; nothing is stored
            // when the account or its LiveData is null.
            String textViewGetTextString = TextViewBindingAdapter.getTextString(binding.inputField);
            SearchToolbarModel account = binding.account;
            if (account != null) {
                androidx.lifecycle.MutableLiveData<String> accountAccountName = account.accountName;
                if (accountAccountName != null) {
                    accountAccountName.setValue(textViewGetTextString);
                }
            }
        }
    };
    /**
     * Bits: 0x1 means the accountName LiveData changed, 0x2 means the account was replaced and 0x4
     * means a full invalidation. Bits 0x8 and 0x10 record which hasText branch was taken.
     */
    public long dirtyFlags = -1L;
    /**
     * Built with id 1; onItemClicked ignores the id because the icon is the only click source.
     */
    public final ClickListener clickCallback;

    public ToolbarSearchBinding(@NonNull View view, androidx.databinding.DataBindingComponent component) {
        this(view, component, androidx.databinding.ViewDataBinding.mapBindings(component, view, 3, null, null));
    }

    private ToolbarSearchBinding(View view, androidx.databinding.DataBindingComponent component, Object[] bindings) {
        super(component, view, (Toolbar) bindings[0], (ImageView) bindings[2], (EditText) bindings[1]);
        this.toolbar.setTag(null);
        this.iconView.setTag(null);
        this.inputField.setTag(null);
        setRootTag(view);
        // listeners
        clickCallback = new ClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void setAccount(SearchToolbarModel Account) {
        this.account = Account;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SearchToolbarModel account = this.account;
        long accountDirty = dirtyFlags & 0x7L;
        int iconVisibility = View.VISIBLE;
        String accountAccountNameGetValue;
        if (accountDirty != 0L) {
            androidx.lifecycle.MutableLiveData<String> accountAccountName;
            if (account != null) {
                accountAccountName = account.accountName;
            } else {
                accountAccountName = null;
            }
            // Moves slot 0 to the current account's LiveData, or releases it when there is none,
            // so onFieldChange fires only for the current account.
            updateLiveDataRegistration(0, accountAccountName);
            if (accountAccountName != null) {
                accountAccountNameGetValue = accountAccountName.getValue();
            } else {
                accountAccountNameGetValue = null;
            }
            int hasText;
            if (accountAccountNameGetValue != null && accountAccountNameGetValue.length() > 0) {
                hasText = 1;
            } else {
                hasText = 0;
            }
            if (accountDirty != 0L) {
                dirtyFlags |= hasText != 0 ? 0x10L : 0x8L;
            }
            // A null or zero-length name gives hasText 0 and hides the icon; a two-character name
            // gives 1 and keeps it VISIBLE.
            if (hasText == 0) {
                iconVisibility = View.GONE;
            }
        } else {
            accountAccountNameGetValue = null;
        }
        // Only invalidateAll sets 0x4, so the click listener and text watcher are attached on the
        // first bind and after each full invalidation, not on every value change.
        if ((0x4L & dirtyFlags) != 0L) {
            this.iconView.setOnClickListener(clickCallback);
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, searchWatcher);
        }
        if ((dirtyFlags & 0x7L) != 0L) {
            this.iconView.setVisibility(iconVisibility);
            // TextViewBindingAdapter.setText skips the update when the text already matches, so a
            // value that searchWatcher just wrote back does not start another cycle.
            TextViewBindingAdapter.setText(this.inputField, accountAccountNameGetValue);
        }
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
    public final void onItemClicked(int sourceId) {
        // Does nothing when no account or no onClick function is set.
        SearchToolbarModel account = this.account;
        if (account != null) {
            Function0<Unit> accountOnClick = account.onClick;
            if (accountOnClick != null) {
                accountOnClick.invoke();
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Only slot 0, the accountName LiveData, is registered, so any other local id reports no
        // change.
        if (localFieldId != 0) {
            return false;
        }
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (19 == variableId) {
            // Id 19 is the runtime's id for the account variable; a value of another type makes
            // the cast throw ClassCastException.
            setAccount((SearchToolbarModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
