/*
 * Binds a contacts list screen made of a FrameLayout root with a progress bar, an empty-list text
 * and a RecyclerView handed to the superclass. The only bound value is the progress bar's
 * visibility, driven by the view model's loading LiveData. executeBindings registers that LiveData
 * in observer slot 0; a change in it comes back through onFieldChange and sets dirty bit 1, and
 * the next pass rereads the value. Bit 2 marks a new view model and bit 4 a full refresh, so mask
 * 7 covers every trigger.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.edit.ContactsViewModel;
import com.privatia.shield.R;

public final class ContactsFragmentBindingImpl extends RecyclerBinding2 {
    @NonNull
    public final FrameLayout rootLayout;
    public long dirtyFlags;
    @NonNull
    public final ProgressBar progressBar;
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // Views found by id rather than by binding tag are stored at these array indexes; the list
        // at 3 goes to the superclass and the text at 2 is only read locally.
        viewIdMap.put(R.id.ContactsFragment_empty_list, 2);
        viewIdMap.put(R.id.ContactsFragment_list, 3);
    }

    public ContactsFragmentBindingImpl(@NonNull View root, DataBindingComponent dataBindingComponent) {
        this(root, dataBindingComponent, ViewDataBinding.mapBindings(dataBindingComponent, root, 4, null, viewIdMap));
    }

    private ContactsFragmentBindingImpl(@NonNull View root, DataBindingComponent dataBindingComponent, Object[] components) {
        super(dataBindingComponent, root, (RecyclerView) components[3]);
        this.dirtyFlags = -1L;
        TextView textView2 = (TextView) components[2];
        this.rootLayout = (FrameLayout) components[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) components[1];
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void setViewModel(ContactsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(39);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long l;
        synchronized (this) {
            l = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ContactsViewModel viewModel = this.viewModel;
        long changed = l & 7L;
        int visibility = 0;
        if (changed != 0L) {
            // A null view model yields a null LiveData, which unregisters slot 0, and the bar is
            // then hidden.
            MutableLiveData<Boolean> value = viewModel != null ? viewModel.loading : null;
            // Registering on every pass keeps slot 0 pointed at the current model's LiveData after
            // the model changes; LiveData observation only delivers once a lifecycle owner is set
            // on the binding.
            updateLiveDataRegistration(0, value);
            // safeUnbox turns a null value into false. For example, loading true keeps visibility
            // 0 (VISIBLE), while false or a value not yet set gives GONE.
            boolean isLoading = ViewDataBinding.safeUnbox(value != null ? value.getValue() : null);
            if (changed != 0L) {
                l = isLoading ? l | 16 : l | 8;
            }
            if (!isLoading) {
                visibility = View.GONE;
            }
        }
        if ((l & 7) != 0) {
            this.progressBar.setVisibility(visibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelLoading((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeViewModelLoading(LiveData viewModelLoading, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 1 makes the next executeBindings() recompute the progress bar's visibility.
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (39 == variableId) {
            setViewModel((ContactsViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }
}
