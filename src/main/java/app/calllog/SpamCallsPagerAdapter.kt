/*
 * Builds the spam call tabs for a ViewPager2, one fragment per entry in pages, each with a
 * serialized type argument picked from its position.
 */
package app.calllog

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.privatia.shield.spam.ui.SpamCallsPagerFragment
import stml.shield.stmlsmscommon.data.model.Type

class SpamCallsPagerAdapter(
    fragment: SpamCallsPagerFragment,
    private val pages: List<Pair<Int, Class<out SpamCallsFragment>>>
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment {
        val fragmentClass = pages[position].second
        // Class.newInstance needs an accessible no-argument constructor, so each page class must
        // provide one.
        val fragment = fragmentClass.newInstance()
        // The type comes from the position, not from pages, so list order must follow this table;
        // for example, position 2 gets SURVEY and position 0 gets null.
        val type =
            when (position) {
                0 -> null
                1 -> Type.SALES
                2 -> Type.SURVEY
                3 -> Type.SCAM
                4 -> Type.OTHER
                else -> null
            }
        fragment.arguments = Bundle().apply { putString("spam_calls_type", type?.serialize()) }
        return fragment as Fragment
    }

    /**
     * Uses the position as a stable item id.
     */
    override fun getItemId(position: Int) = position.toLong()
}
