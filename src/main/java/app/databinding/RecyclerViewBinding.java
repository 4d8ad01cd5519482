/*
 * View binding whose whole layout is a single RecyclerView, so rootView and recyclerView refer to
 * the same list when it is built through inflate.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerViewBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerViewBinding(@NonNull RecyclerView rootView,
                               @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    /** The layout is the list alone, so it is built in code. */
    @NonNull
    public static RecyclerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        // A null parent skips attaching even when attaching is asked for. addView without layout
        // params lets the parent supply its default ones.
        if (attachToParent && parent != null) parent.addView(list);
        return new RecyclerViewBinding(list, list);
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }
}
