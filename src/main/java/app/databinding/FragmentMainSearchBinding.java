/*
 * Base binding for the main search screen, holding its RecyclerView and a MainSearchViewModel slot
 * that a subclass fills through setListViewModel. inflate delegates to inflateInternal with
 * DataBindingUtil's default component, which builds the binding registered for
 * fragment_main_search.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.search.MainSearchViewModel;

/**
 * Base for a layout holding one RecyclerView. Passes 2 as the local field count, and
 * setListViewModel supplies listViewModel.
 */
public abstract class FragmentMainSearchBinding extends ViewDataBinding    {

    public MainSearchViewModel listViewModel;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public static final int ID_NONE = 0;

    public FragmentMainSearchBinding
    (Object bindingComponent, android.view.View root, RecyclerView recyclerView
) {
        // Reserves two local field slots, so the subclass can observe up to two observables.
        super(bindingComponent, root, 2);
        this.recyclerView = recyclerView;
    }
    public abstract void setListViewModel(MainSearchViewModel listViewModel)            ;

    public static FragmentMainSearchBinding inflate(@androidx.annotation.NonNull android.view.LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The default component is passed, so adapters registered on it apply to this layout.
        return inflateInternal(inflater, com.privatia.shield.R.layout.fragment_main_search, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
