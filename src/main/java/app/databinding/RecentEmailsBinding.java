/*
 * Abstract binding for the fragment_recent_email layout, holding the recycler list and its
 * swipe-to-refresh layout. The constructor only stores the two views. inflate creates a concrete
 * instance through ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privatia.shield.blocked.ui.email.RecentEmailsRecyclerView;

/**
 * Base for the email list inside a swipe-to-refresh layout. It has no bound variables or setters
 * and zero local fields.
 */
public abstract class RecentEmailsBinding extends ViewDataBinding    {
    public static final int ID_NONE = 0;
@NonNull
    public final com.privatia.shield.blocked.ui.email.RecentEmailsRecyclerView emailList;
@NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
public RecentEmailsBinding(Object bindingComponent, android.view.View root, RecentEmailsRecyclerView emailList,
 SwipeRefreshLayout refreshLayout        )    {
        // The 0 is the number of observed local fields.
        super(bindingComponent, root, 0);
        this.emailList = emailList;
        this.refreshLayout = refreshLayout;
    }

    @NonNull
    public static RecentEmailsBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Passes null as the binding component instead of DataBindingUtil's default component.
        return ViewDataBinding.inflateInternal(inflater, com.privatia.shield.R.layout.fragment_recent_email, root, attachToRoot, null);
    }
}
