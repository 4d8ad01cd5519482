package app.blocked.nav;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.databinding.RecentsPagerBinding;
import app.dialog.CallsHost;

import com.privatia.shield.blocked.ui.RecentsPagerFragment;

// The `RecentsPageChangeCallback` is a ViewPager2 page change callback
// which acts on the search view while scrolling and toggles the toolbar's edit button
public final class RecentsPageChangeCallback extends ViewPager2.OnPageChangeCallback
{
    /**
     * Read through on every callback, so the null checks below see whatever binding the fragment
     * holds at that moment.
     */
    public final RecentsPagerFragment fragment;
    public final RecentsPagerBinding owner;

    public RecentsPageChangeCallback(RecentsPagerFragment fragment, RecentsPagerBinding owner)
    {
        this.fragment = fragment;
        this.owner = owner;
    }

    // The `positionOffset` value ensures that the search view is only acted on once more than 20% of the current page is off screen
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // positionOffset runs from 0 up to but not including 1 and is the share of page `position`
        // scrolled away. The call repeats on every frame past 0.2, and the null checks make it a
        // no-op when there is no binding.
        if (positionOffset > 0.2)
        {
            if (fragment.binding != null && fragment.binding.searchView != null) fragment.binding.searchView.closeSearch();
        }
    }

    // `onPageSelected` toggles the edit button visibility, showing it when a NumberDialog is chosen, and hiding it otherwise
    @Override
    public void onPageSelected(int position)
    {
        super.onPageSelected(position);
        // FragmentStateAdapter tags each page "f" plus its item id, which is the position by
        // default. A page not created yet gives null, so the button is hidden.
        if (fragment.getChildFragmentManager().findFragmentByTag("f" + owner.recentsPager.getCurrentItem()) instanceof CallsHost)
        {
            if (fragment.binding != null && fragment.binding.toolbarBinding != null && fragment.binding.toolbarBinding.helpImage != null) fragment.binding.toolbarBinding.helpImage.setVisibility(View.VISIBLE);
        }
        else
        {
            if (fragment.binding != null && fragment.binding.toolbarBinding != null && fragment.binding.toolbarBinding.helpImage != null) fragment.binding.toolbarBinding.helpImage.setVisibility(View.GONE);
        }
    }
}
