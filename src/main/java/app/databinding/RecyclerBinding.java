/*
 * Declares a binding that holds a recycler view and an included toolbar binding, with one
 * observable-field slot. inflate builds AdvancedBlockListBinding directly with a null component.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends androidx.databinding.ViewDataBinding {
    public static final int layoutId = 0;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ToolbarBasicBinding includedLayout;

    public RecyclerBinding(Object o, View root, RecyclerView recyclerView, ToolbarBasicBinding includedLayout) {
        super(o, root, 1);
        this.recyclerView = recyclerView;
        // The child binding for the included toolbar layout, kept so its views can be reached
        // through this binding.
        this.includedLayout = includedLayout;
    }

    @NonNull
    public static RecyclerBinding inflate(@NonNull android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return new AdvancedBlockListBinding(inflater.inflate(com.privatia.shield.R.layout.fragment_advanced_block_item, root, attachToRoot), null);
    }
}
