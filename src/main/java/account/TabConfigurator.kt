/*
 * Sets each tab's title from the string resource that the fragment's page list holds at that
 * position. Tab 1 gets a touch gate only when premiumGated is true, and this class fixes it to
 * false.
 */
package account

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.privatia.shield.more.account.ui.SubscriptionsPagerFragment

class TabConfigurator(private val fragment: SubscriptionsPagerFragment) : TabLayoutMediator.TabConfigurationStrategy {
    private val premiumGated = false

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // If the fragment has no context, the tab text is set to null.
        tab.text = fragment.context?.getString(fragment.createPageList()[position].first)
        if (position == 1) {
            if (premiumGated) {
                tab.view.setOnTouchListener(TabTouchListener(position, fragment, premiumGated = premiumGated))
            }
        }
    }
}
