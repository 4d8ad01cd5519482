package calllog

import androidx.viewpager2.widget.ViewPager2
import com.privatia.shield.spam.ui.SpamCallsPagerFragment

/** The spam calls pager's Hilt base: the one of the premium lookup screen (nothing is injected). */
typealias EmailCodeViewModel = app.premium.EmailRequestSentComponent

/** The spam calls pager's search query, which its pages read as `AdvancedBlockViewModel` (one class, so one instance). */
typealias CallsViewModel = app.spam.SearchQueryViewModel

/** Closes the pager's search once a swipe moves the page by more than a fifth. */
class PageChangeListener(private val fragment: SpamCallsPagerFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels)
        if (positionOffset > 0.2) fragment.binding?.searchView?.closeSearch()
    }
}
