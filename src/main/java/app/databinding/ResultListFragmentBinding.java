/*
 * Abstract data binding for the fragment_lookup_packs screen. It holds a result RecyclerView, an
 * empty-state text and a loading indicator, plus a SubscriptionsViewModel variable set through
 * setViewModel. One observable local-field slot is reserved, so a subclass can watch a single
 * observable at index 0. inflate uses inflateInternal with DataBindingUtil's default component and
 * lets the library pick the concrete class.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.privatia.shield.more.account.ui.SubscriptionsViewModel;

public abstract class ResultListFragmentBinding extends ViewDataBinding {
    @NonNull
    public static ResultListFragmentBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.privatia.shield.R.layout.fragment_lookup_packs, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public final RecyclerView resultList;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final ProgressBar loadingIndicator;
    public static final int layoutId = 0;
    public SubscriptionsViewModel viewModel;

    public ResultListFragmentBinding(Object dataBindingComponent, View root, RecyclerView resultList, TextView emptyText, ProgressBar loadingIndicator) {
        super(dataBindingComponent, root, 1);
        this.resultList = resultList;
        this.emptyText = emptyText;
        this.loadingIndicator = loadingIndicator;
    }

    public abstract void setViewModel(SubscriptionsViewModel subscriptionsViewModel);
}
