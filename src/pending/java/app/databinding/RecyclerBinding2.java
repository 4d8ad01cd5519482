package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.edit.ContactsViewModel;

/**
 * Holds one RecyclerView. viewModel stays null until a subclass's setViewModel assigns it.
 */
public abstract class RecyclerBinding2 extends androidx.databinding.ViewDataBinding {

    public static final int DEFAULT_FLAG = 0;
    @NonNull
    public final RecyclerView recyclerView;
    public ContactsViewModel viewModel;

    public RecyclerBinding2(Object bindingComponent, View root, RecyclerView recyclerView) {
        super(bindingComponent, root, 1);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(ContactsViewModel viewModel);
}
