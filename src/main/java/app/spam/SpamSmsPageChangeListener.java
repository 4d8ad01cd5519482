/*
 * Closes the pager fragment's search view whenever a ViewPager2 swipe has moved past a fifth of a
 * page.
 */
package app.spam;

import androidx.viewpager2.widget.ViewPager2;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.privatia.shield.spam.ui.sms.SpamSmsPagerFragment;

import app.databinding.RecentsPagerBinding;

public final class SpamSmsPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final SpamSmsPagerFragment fragment;

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // positionOffset is the fraction of the way to the next page, so a drag to 0.25 closes
        // search and one to 0.1 does not.
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Hide the search view once the user starts swiping between pages.
        if (positionOffset > 0.2) {
            RecentsPagerBinding binding = this.fragment.binding;
            // Both binding and its searchView are null-checked, so scrolls with no bound view do
            // nothing.
            if (binding != null) {
                MaterialSearchView searchView = binding.searchView;
                if (searchView != null) {
                    searchView.closeSearch();
                }
            }
        }

    }

    public SpamSmsPageChangeListener(SpamSmsPagerFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
