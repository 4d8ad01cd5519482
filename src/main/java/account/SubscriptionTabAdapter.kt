/*
 * Feeds a ViewPager2 from (title resource, fragment class) pairs: one page per pair, each a new
 * reflective instance of its class, with the position used as the item id.
 */
package account

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.privatia.shield.more.account.ui.SubscriptionsPagerFragment

class SubscriptionTabAdapter(
    fragment: SubscriptionsPagerFragment,
    private val tabs: List<Pair<Int, Class<out Fragment?>>>,
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment {
        return tabs[position].second.newInstance()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
