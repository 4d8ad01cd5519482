/*
 * Shows spam SMS as a pager of five tabbed pages with a search view in the toolbar. onCreateView
 * builds one list of title and fragment-class pairs and gives that same list to the tab title
 * adapter and to the pager adapter, so tab order and page order match. Search text flows from
 * MaterialSearchView into the query of the SearchQueryViewModel scoped to this fragment, and
 * showing or closing the search resets that query to empty. The binding is held in a field only
 * between onCreateView and onDestroyView.
 */
package com.privatia.shield.spam.ui.sms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.databinding.RecentsPagerBinding
import app.blocked.nav.PageTitleStrategy as PairedCallbackAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.miguelcatalan.materialsearchview.MaterialSearchView
import app.spam.IndexedClickListener
import com.privatia.shield.R
import app.dialog.CallsHost
import app.spam.BaseSpamSmsPagerFragment
import app.spam.RecentCallsFragment
import app.spam.SearchQueryViewModel
import app.spam.SpamSmsPageChangeListener
import app.spam.SpamSmsPagerAdapter
import toolbar.ToolbarConfig

class SpamSmsPagerFragment : BaseSpamSmsPagerFragment(), MaterialSearchView.OnQueryTextListener,
    MaterialSearchView.SearchViewListener {
    companion object {
        const val DEFAULT_PAGE_INDEX: Int = 0
    }


    private val viewModel: SearchQueryViewModel by viewModels()

    @JvmField var binding: RecentsPagerBinding? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val pagerContentBinding: RecentsPagerBinding =
            RecentsPagerBinding.inflate(inflater, container, false)

        // Every page uses RecentCallsFragment and only the title resource differs, so the position
        // is what tells pages apart. For example, index 2 gets calltype_survey.
        val pairs = arrayListOf(
            Pair(R.string.call_type_all, RecentCallsFragment::class.java),
            Pair(R.string.calltype_sales, RecentCallsFragment::class.java),
            Pair(R.string.calltype_survey, RecentCallsFragment::class.java),
            Pair(R.string.calltype_political, RecentCallsFragment::class.java),
            Pair(R.string.calltype_other, RecentCallsFragment::class.java),
        )

        val pairedCallbackAdapter = PairedCallbackAdapter(this, pairs)




        pagerContentBinding.recentsTabs.tabMode = TabLayout.MODE_SCROLLABLE


        val title = requireContext().getString(R.string.spam_sms_toolbar_title)

        pagerContentBinding.toolbarBinding.v1ViewModel = ToolbarConfig(
            title,
            onShowOptions =  {

                    // ViewPager2 page fragments are tagged "f" + item id
                    val rvm = childFragmentManager.findFragmentByTag("f" + pagerContentBinding.recentsPager.currentItem)
        if (rvm is CallsHost) {
            rvm.onShowOptionsMenu(pagerContentBinding.toolbarBinding.moreMenuOptions)
        }


            },


            openSearch = {
                 pagerContentBinding.searchView.showSearch(true)


            }
        )

        val pageChangeListener = SpamSmsPageChangeListener(this)
        val pager = pagerContentBinding.recentsPager
        pager.registerOnPageChangeCallback(pageChangeListener)
        // The adapter must be set before TabLayoutMediator.attach below, because attach requires
        // the pager to already have an adapter.
        pager.adapter = SpamSmsPagerAdapter(this, pairs)






        val materialSearchView = pagerContentBinding.searchView
        materialSearchView.setVoiceSearch(false)
        materialSearchView.setBackgroundColor(materialSearchView.context.resources.getColor(R.color.drawerBackground))
        materialSearchView.setOnQueryTextListener(this)

        materialSearchView.setOnSearchViewListener(this)

        TabLayoutMediator(pagerContentBinding.recentsTabs, pager, pairedCallbackAdapter).attach()

        pagerContentBinding.root.findViewById<View>(R.id.more_menu_options)
            .setOnClickListener(IndexedClickListener(1, this, pagerContentBinding))

        binding = pagerContentBinding
        return pagerContentBinding.root
    }


    override fun onQueryTextChange(newText: String?): Boolean {
        // A null text is stored as empty, so the query value never becomes null.
        viewModel.query.value = newText ?:  ""


        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
       viewModel.query.value = query ?: ""
        return true
    }

    override fun onSearchViewClosed() {
        viewModel.query.value = ""
    }

    /**
     * Opening and closing the search both clear the query, so each search session starts from an
     * empty query.
     */
    override fun onSearchViewShown() {
        viewModel.query.value = ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no reference to views after its view is destroyed. It
        // stays null until the next onCreateView.
        this.binding = null
    }
}
