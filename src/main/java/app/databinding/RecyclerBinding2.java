/*
 * Base binding for the contacts list layout, with one RecyclerView and a ContactsViewModel that
 * subclasses apply in setViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.edit.ContactsViewModel;
import com.privatia.shield.R;

public abstract class RecyclerBinding2 extends androidx.databinding.ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;
    @NonNull
    public final RecyclerView recyclerView;
    public ContactsViewModel viewModel;

    public RecyclerBinding2(Object bindingComponent, View root, RecyclerView recyclerView) {
        // 1 reserves one local observable-field slot for the concrete binding to track the view
        // model's data.
        super(bindingComponent, root, 1);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(ContactsViewModel viewModel);

    /** The contacts list's layout (fragment_contacts), bound through the app's mapper. */
    @NonNull
    public static RecyclerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.fragment_contacts, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
