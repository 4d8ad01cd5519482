/*
 * Holds the root LinearLayout and the ViewPager2 of a tab-and-pager layout as a plain view binding
 * with no data-binding logic or dirty flags.
 */
package app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;

public final class TabPagerBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ViewPager2 pager;

    public TabPagerBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 pager,
            @NonNull TabLayout tabs) {
        this.rootView = rootView;
        this.pager = pager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same layout passed to the constructor, so the caller can attach it as the
        // screen's content.
        return rootView;
    }
}
