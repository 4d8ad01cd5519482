/*
 * Plain view binding for the recent calls page: bind wraps the given root as a FrameLayout and
 * looks up the empty-list text and the list by id, with no data-binding state.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ListLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final TextView titleView;

    public ListLayoutBinding(@NonNull FrameLayout r, @NonNull TextView t, @NonNull RecyclerView lv) {
        this.rootView = r;
        this.titleView = t;
        this.listView = lv;
    }

    /** The recent calls page's views (fragment_recent_calls). */
    @NonNull
    public static ListLayoutBinding bind(@NonNull android.view.View root) {
        // The text view goes before the list to match the constructor's (root, text, list) order;
        // a root that is not a FrameLayout makes the cast throw.
        return new ListLayoutBinding((FrameLayout) root, root.findViewById(com.privatia.shield.R.id.RecentCallsFragment_empty_list),
                root.findViewById(com.privatia.shield.R.id.recent_calls_list));
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
