package app.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

/**
 * Plain holder for the views of a list layout, with no binding logic.
 */
public final class ListLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final TextView titleView;

    /**
     * The arguments come in the order root, title, list, which differs from the field order.
     */
    public ListLayoutBinding(@NonNull FrameLayout r, @NonNull TextView t, @NonNull RecyclerView lv) {
        this.rootView = r;
        this.titleView = t;
        this.listView = lv;
    }
}
