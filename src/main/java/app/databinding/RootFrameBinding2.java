/*
 * View binding for the item_search_footer layout; it only exposes the root, which must be a
 * FrameLayout because inflate casts it.
 */
package app.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public final class RootFrameBinding2 implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    public RootFrameBinding2(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    public static RootFrameBinding2 inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        android.view.View root = inflater.inflate(com.privatia.shield.R.layout.item_search_footer, parent, false);
        // The view is inflated detached and then added here, so parent must be non-null when
        // attachToParent is true.
        if (attachToParent) parent.addView(root);
        return new RootFrameBinding2((FrameLayout) root);
    }
}
