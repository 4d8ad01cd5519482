/*
 * Feeds the onboarding ViewPager2 one fragment per listed class, in list order.
 */
package app.fragments

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.privatia.shield.onboarding.ui.setup_pages.OnboardingPagerFragment

class OnboardingPagerAdapter(
    fragment: OnboardingPagerFragment,
    private val fragmentClasses: ArrayList<Class<out Fragment>>
) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int {
        return fragmentClasses.size
    }

    override fun createFragment(position: Int): Fragment {
        // newInstance needs a public no-argument constructor, and it builds a fresh fragment each
        // time the pager asks for one.
        return fragmentClasses[position].newInstance()
    }
}
