package app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import m3.a_2;

/**
 * Holds the ViewPager2 passed in as pager for callers that need the pages.
 */
public final class TabPagerBinding implements a_2 {

    @NonNull
    public final ViewPager2 pager;

    public TabPagerBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 pager,
            @NonNull TabLayout tabs) {
        this.pager = pager;
    }
}
