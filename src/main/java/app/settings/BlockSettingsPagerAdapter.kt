/*
 * Supplies ViewPager2 pages from a list of (Int, Fragment class) pairs. The page count is the list
 * size.
 */
package app.settings

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.privatia.shield.more.block_settings.ui.BlockSettingsPagerFragment

class BlockSettingsPagerAdapter(
    fragment: BlockSettingsPagerFragment,
    private val fragmentClasses: ArrayList<out Pair<Int, Class<out Fragment>>>
): FragmentStateAdapter(fragment){
    override fun getItemCount(): Int {
        return fragmentClasses.size
    }

    override fun createFragment(position: Int): Fragment {
        // Each call builds a new instance through a no-argument constructor, and the Int half is
        // not read.
        return fragmentClasses[position].second.newInstance()
    }
}
