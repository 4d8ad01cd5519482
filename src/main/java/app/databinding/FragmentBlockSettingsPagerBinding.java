/*
 * Inflates the block settings pager layout and holds its views. The constructor looks each view up
 * by id once, so callers read the fields instead of searching the tree again. The toolbar is
 * wrapped in a nested binding rather than kept as a bare view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.privatia.shield.R;

/** The block settings pager's views (fragment_block_settings_pager), written from BlockSettingsPagerFragment. */
public final class FragmentBlockSettingsPagerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ToolbarBasicBinding toolbar;
    @NonNull
    public final TabLayout pageIndicator;
    @NonNull
    public final ViewPager2 blockSettingsPagerFragmentViewPager;

    private FragmentBlockSettingsPagerBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // The toolbar comes back as its own binding built around the included view, with null as
        // its second argument, so its inner views are reached through that object.
        this.toolbar = new ToolbarLayoutBinding(rootView.findViewById(R.id.toolbar), null);
        this.pageIndicator = rootView.findViewById(R.id.pageIndicator);
        this.blockSettingsPagerFragmentViewPager = rootView.findViewById(R.id.view_pager);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBlockSettingsPagerBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_block_settings_pager, parent, attachToParent);
        // With attachToParent true, inflate returns the parent itself, so the new root is taken as
        // the parent's last child, which requires a non-null parent. Otherwise the inflated view
        // is the root. Either way it is cast to LinearLayout.
        return new FragmentBlockSettingsPagerBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
    }
}
