/*
 * Sets each tab's text from the string resource paired with that page position in destinations.
 */
package app.blocked.nav

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** Names the recents pager's tabs after its pages' titles. */
class PageTitleStrategy(
    private val fragment: Fragment,
    private val destinations: List<Pair<Int, Class<out Fragment>>>
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Destinations must cover every pager position, or this index throws.
        tab.text = fragment.getString(destinations[position].first)
    }
}
