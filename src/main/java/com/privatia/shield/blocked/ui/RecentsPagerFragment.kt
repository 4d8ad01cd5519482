/*
 * Shows recent calls, SMS and email in three swipeable tabs, with a toolbar and a search bar above
 * them. onCreateView builds one list of title and page-class pairs, which both the pager adapter
 * and the tab titles use, so a page's place in that list is also its tab position. On first
 * creation the pager opens on the tab named by the navigation argument's recent type. Search text
 * is written to the search view model's searchQuery. The binding is held only from onCreateView
 * until onDestroyView.
 */
package com.privatia.shield.blocked.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.blocked.nav.PageTitleStrategy
import app.blocked.nav.RecentsPageChangeCallback
import app.blocked.nav.RecentsPagerAdapter
import app.blocked.nav.RecentsPagerFragmentArgs
import app.blocked.nav.RecentsPagerFragmentBase
import app.blocked.nav.SearchQueryViewModel
import app.databinding.RecentsPagerBinding
import app.dialog.CallsHost
import app.dialog.MenuVisibilityHost
import app.galberia.RecentSmsFragment
import app.toolbar.ToolbarConfig
import com.google.android.material.tabs.TabLayoutMediator
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.privatia.shield.R
import com.privatia.shield.blocked.ui.email.RecentEmailsFragment

class RecentsPagerFragment :
    RecentsPagerFragmentBase(),
    MaterialSearchView.OnQueryTextListener,
    MaterialSearchView.SearchViewListener {

    @JvmField var binding: RecentsPagerBinding? = null

    protected val searchViewModel by viewModels<SearchQueryViewModel>()

    val navArgs by navArgs<RecentsPagerFragmentArgs>()

    /**
     * Turns recentType into a position in the destinations list: for example "EMAIL" gives 2,
     * which is RecentEmailsFragment, and any value not listed falls back to defaultTab, the calls
     * tab.
     */
    val initialTabIndex: Int
        get() = when (navArgs.recentType) {
            "SMS" -> 1
            "EMAIL" -> 2
            "CALL" -> 0
            else -> defaultTab
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = RecentsPagerBinding.inflate(inflater, container, false)
        this.binding = binding

        // The order here sets the tab positions (0 calls, 1 SMS, 2 email), which initialTabIndex
        // relies on.
        val destinations = arrayListOf(
            R.string.FragmentRecentsPager_calls to RecentCallsFragment::class.java,
            R.string.FragmentRecentsPager_sms to RecentSmsFragment::class.java,
            R.string.FragmentRecentsPager_email to RecentEmailsFragment::class.java
        )

        // toolbar
        binding.toolbarBinding.presenter = ToolbarConfig(
            title = requireContext().getString(R.string.recents_toolbar_title),
            onNavigationClick = {
                // pager pages are looked up by the "f" + position tag
                val fragment = childFragmentManager.findFragmentByTag("f${binding.recentsPager.currentItem}")
                if (fragment is MenuVisibilityHost) {
                    // The menu is anchored to the moreMenuOptions view, and it opens only if the
                    // current page implements MenuVisibilityHost.
                    fragment.onShowOptionsMenu(binding.toolbarBinding.moreMenuOptions)
                }
            },
            onOptionsClicked = { binding.searchView.showSearch(true) }
        )

        // configure the change callback
        val recentsPageChangeCallback = RecentsPageChangeCallback(this, binding)
        binding.recentsPager.registerOnPageChangeCallback(recentsPageChangeCallback)
        // attach to the pager
        binding.recentsPager.adapter = RecentsPagerAdapter(this, destinations)

        // This runs only on a fresh creation, because a recreated ViewPager2 restores its own
        // selected page.
        if (savedInstanceState == null) {
            binding.recentsPager.setCurrentItem(initialTabIndex, false)

            // Class.interfaces lists only interfaces the class declares directly, so the help
            // image shows only if the starting page class itself names CallsHost.
            val isAdded = destinations[initialTabIndex].second.interfaces.contains(CallsHost::class.java)
            this.binding?.toolbarBinding?.helpImage?.visibility = when (isAdded) {
                true -> View.VISIBLE
                else -> View.GONE
            }
            // Clears the arguments after the starting tab is chosen, so the requested recentType
            // does not stay in them.
            arguments?.clear()
        }

        // search bar config
        binding.searchView.apply {
            setVoiceSearch(false)
            setBackgroundColor(
                ContextCompat.getColor(context, R.color.drawerBackground))
            // Both search listeners are this fragment, so all search events reach the four methods
            // below.
            setOnQueryTextListener(this@RecentsPagerFragment)
            setOnSearchViewListener(this@RecentsPagerFragment)
        }

        // attach to the tabs
        TabLayoutMediator(binding.recentsTabs, binding.recentsPager,
            PageTitleStrategy(this, destinations)
        ).attach()

        return binding.root
    }

    /**
     * A null query is stored as an empty string, and returning true marks the event as handled.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        searchViewModel.searchQuery.value = newText ?: ""
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        searchViewModel.searchQuery.value = query ?: ""
        return true
    }

    /**
     * Opening and closing the search both reset the query to empty, so each search starts with no
     * filter.
     */
    override fun onSearchViewClosed() {
        searchViewModel.searchQuery.value = ""
    }

    override fun onSearchViewShown() {
        searchViewModel.searchQuery.value = ""
    }

    /**
     * Drops the binding so the destroyed view is not kept alive.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        /**
         * This position is used when recentType matches none of the known values.
         */
        const val defaultTab = 0
    }
}
