/*
 * Supplies the recents pager with one fragment per entry of fragmentClasses, creating each by
 * reflection. Only the tab at the host's initialTabIndex gets the host's navigation arguments;
 * every other tab is left without arguments.
 */
package app.blocked.nav

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.privatia.shield.blocked.ui.RecentsPagerFragment

import kotlin.Pair

class RecentsPagerAdapter(
    val fragment: RecentsPagerFragment,
    val fragmentClasses: List<Pair<Int, Class<out Fragment>>>,
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = fragmentClasses.count()

    /**
     * Ids equal positions, so they identify the same fragment only while fragmentClasses keeps its
     * order and size.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun createFragment(position: Int): Fragment {
        val args = Bundle()
        val fragmentClass = fragmentClasses[position].second
        // newInstance needs a public no-argument constructor on each class and throws otherwise.
        val fragmentInstance = fragmentClass.newInstance()
        val initialTabIndex = fragment.initialTabIndex
        // Only the initially selected tab receives the navigation arguments
        if (initialTabIndex == position) {
            val argsExtra = fragment.navArgs.value
            args.putString("recentType", argsExtra.recentType)
            args.putLong("recentId", argsExtra.recentId)
            args.putString("accountUuid", argsExtra.accountUuid)
            // The fragment receives a copy of args rather than args itself.
            val bundle = Bundle(args)
            fragmentInstance.arguments = bundle
        }
        return fragmentInstance
    }
}
