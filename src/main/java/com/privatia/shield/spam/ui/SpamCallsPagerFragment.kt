/*
 * Hosts a tabbed pager of spam call lists with a toolbar and a search view. The pager and the tabs
 * are both driven by one ordered list of label and page-class pairs. The toolbar's more menu and a
 * separate more-options view both forward to the page fragment currently shown, found by tag in
 * childFragmentManager. Search callbacks write the entered text into the query of a CallsViewModel
 * scoped to this fragment.
 */
package com.privatia.shield.spam.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import calllog.CallsViewModel
import calllog.EmailCodeViewModel
import calllog.PageChangeListener
import app.calllog.SpamCallsFragment
import app.calllog.SpamCallsPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.privatia.shield.R
import app.databinding.RecentsPagerBinding
import menu.MoreMenuItemClickListener
import toolbar.ToolbarConfig

class SpamCallsPagerFragment : EmailCodeViewModel(),
    MaterialSearchView.OnQueryTextListener, MaterialSearchView.SearchViewListener {
    @JvmField var binding: RecentsPagerBinding? = null

    val viewModel: CallsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val b = RecentsPagerBinding.inflate(inflater, container, false)

        // The list order sets tab positions. Position 2, for example, is labelled calltype_survey.
        // All five entries use the same page class.
        val callLogKVs =
            arrayListOf(
                R.string.call_type_all to SpamCallsFragment::class.java,
                R.string.calltype_sales to SpamCallsFragment::class.java,
                R.string.calltype_survey to SpamCallsFragment::class.java,
                R.string.calltype_political to SpamCallsFragment::class.java,
                R.string.calltype_other to SpamCallsFragment::class.java,
                )
        b.tabs.tabMode = TabLayout.MODE_SCROLLABLE
        val x = requireContext().getString(R.string.spam_calls_toolbar_title)
        // The safe cast inside let means nothing happens when no child has the current tag or that
        // child does not implement MoreMenuItemClickListener.
        b.toolbar.setup(ToolbarConfig(
            title = x,
            onMoreMenuItemClickByIDResource = {
                // ViewPager2 tags its page fragments as "f" + item id
                childFragmentManager.findFragmentByTag("f${b.viewpager.currentItem}")
                    .let {
                        (it as? MoreMenuItemClickListener)?.onShowOptionsMenu(
                            b.toolbar.moreMenuOptions
                        )
                    }
            },
            onEnterSearchMode = {
                b.searchView.showSearch(true)
            }
        ))
        b.viewpager.registerOnPageChangeCallback(PageChangeListener(this))
        b.viewpager.adapter =
            SpamCallsPagerAdapter(
                this,
                callLogKVs
            )
        b.searchView.setVoiceSearch(false)

        b.searchView.setBackgroundColor(b.searchView.context.resources.getColor(R.color.drawerBackground))

        b.searchView.setOnQueryTextListener(this)

        b.searchView.setOnSearchViewListener(this)

        // Each tab takes the label resource at the same index in callLogKVs, so position 0 is
        // labelled call_type_all.
        TabLayoutMediator(
            b.tabs,
            b.viewpager,
        ) { tab, position ->
            tab.text = getString(callLogKVs[position].first)
        }.attach()

        b.root.findViewById<View>(R.id.more_menu_options).setOnClickListener {
            // Unlike the toolbar callback, first throws NoSuchElementException when no child
            // carries the current tag, and the hard cast throws ClassCastException when that child
            // lacks the listener.
            childFragmentManager.fragments.first { it.tag == "f${b.viewpager.currentItem}" }
                .let {
                    (it as MoreMenuItemClickListener).onShowOptionsMenu(b.toolbar.moreMenuOptions)
                }
        }

        // The binding is stored only after setup completes. onDestroyView clears it again.
        this.binding = b
        return b.root
    }

    /**
     * Null text becomes an empty string, and returning true marks the event as handled.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        viewModel.query.value = newText ?: ""
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        viewModel.query.value = query ?: ""
        return true
    }

    /**
     * Both closing and showing the search view reset the query to empty, so the lists go back to
     * unfiltered at either point.
     */
    override fun onSearchViewClosed() {
        viewModel.query.value = ""
    }

    override fun onSearchViewShown() {
        viewModel.query.value = ""
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view hierarchy while the fragment itself may
        // stay alive.
        binding = null
    }
}
