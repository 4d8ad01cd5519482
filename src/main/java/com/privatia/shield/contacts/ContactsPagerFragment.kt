/*
 * Hosts a three-page contacts pager (all, blacklisted, whitelisted) with tabs, a toolbar and a
 * search view whose text reaches the visible page through the shared view model. onCreateView
 * builds the binding, adapter, toolbar config, search setup and tab mediator, and onViewCreated
 * then observes pageTitle and forwards each value to the current page if it is a MessageSink. The
 * search callbacks are the only writers of pageTitle here, and swiping between pages closes the
 * search. The binding exists only between onCreateView and onDestroyView, so lookups of the
 * current page return null outside that window.
 */
package com.privatia.shield.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.LongSparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.miguelcatalan.materialsearchview.MaterialSearchView
import com.privatia.shield.R
import app.contacts.edit.ContactsFragment
import app.databinding.HomeTabsBinding
import app.dialog.AnchorViewProvider
import app.dialog.CallsHost
import java.lang.reflect.Field
import app.search.MessageSink
import stml.shield.stmlsmscommon.data.model.BlockingState
import toolbar.ToolbarConfig

/**
 * Serves as an AnchorViewProvider so callers can anchor popups to the toolbar's more-options
 * button.
 */
class ContactsPagerFragment : Hilt_ContactsPagerFragment(),
    AnchorViewProvider,
    MaterialSearchView.OnQueryTextListener,
    MaterialSearchView.SearchViewListener {

    /**
     * Cleared in onDestroyView so the fragment keeps no reference to a destroyed view hierarchy.
     */
    private var binding: HomeTabsBinding? = null
    private val viewModel: ContactsViewModel by viewModels()
    /**
     * List order is significant: index 0, 1 and 2 match the position checks in createFragment and
     * the tab titles set by the mediator.
     */
    private fun getListOfRecents(): ArrayList<Pair<Int, Class<out ContactsFragment>>> {
        return arrayListOf(
            Pair(R.string.FragmentContactsPager_all, ContactsFragment::class.java),
            Pair(R.string.FragmentContactsPager_blacklist, ContactsFragment::class.java),
            Pair(R.string.FragmentContactsPager_whitelist, ContactsFragment::class.java)
        )
    }

    private fun setupAdapter(
        binding: HomeTabsBinding,
        listOfFragments: ArrayList<Pair<Int, Class<out ContactsFragment>>>
    ) {
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                // Close the search view once the user swipes between pages
                if (positionOffset > 0.2) {
                    this@ContactsPagerFragment.binding?.searchView?.closeSearch()
                }
            }
        })
        val fragmentManager = childFragmentManager
        // Pages are owned by this fragment's child manager and follow its view lifecycle.
        binding.pager.adapter = object :
            FragmentStateAdapter(fragmentManager, viewLifecycleOwner.lifecycle) {
            override fun getItemCount(): Int {
                return listOfFragments.size
            }

            // Item ids equal positions, so getItem can look up page 2 in the adapter's map under
            // key 2L.
            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            // Page 0 gets no arguments and therefore no blocking_state_key, while pages 1 and 2
            // receive the serialized BLACKLISTED or WHITELISTED state.
            override fun createFragment(position: Int): ContactsFragment {
                val fragment = listOfFragments[position]
                val instance = fragment.second.newInstance()
                if (position == 1) {
                    val state = BlockingState.BLACKLISTED
                    instance.arguments = Bundle().apply {
                        putString("blocking_state_key", state.serialize())
                    }
                } else if (position == 2) {
                    val state = BlockingState.WHITELISTED
                    instance.arguments = Bundle().apply {
                        putString("blocking_state_key", state.serialize())
                    }
                }
                return instance
            }
        }
    }

    /**
     * Null before the view exists, after it is destroyed, or when the adapter has not yet created
     * the page at the current position.
     */
    val currentFragment: ContactsFragment?
        /**
         * Retrieve the currently active fragment from viewpager
         */
        get() { // this has to be 'get', not val, cuz value changes with page changes
            binding?.let {
                return (getItem(
                    it.pager.adapter as? FragmentStateAdapter,
                    it.pager.currentItem
                ) as? ContactsFragment)
            }
            return null
        }

    /**
     * Pulls the fragment instance out of FragmentStateAdapter using reflection because unlike
     * FragmentPagerAdapter the default FragmentStateAdapter does not provide a way to retrieve
     * a fragment by its position.
     */
    fun getItem(fragmentStateAdapter: FragmentStateAdapter?, position: Int): Fragment? {
        // The map holds only fragments the adapter has already created, so a position never shown
        // yields the null default.
        if (fragmentStateAdapter == null) return null
        // Perform reflection.
        val f: Field =
            FragmentStateAdapter::class.java.getDeclaredField("mFragments")
        f.setAccessible(true)
        val hashMap: LongSparseArray<Fragment?> = f.get(fragmentStateAdapter) as LongSparseArray<Fragment?>
        return hashMap.get(fragmentStateAdapter.getItemId(position), null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // The adapter must be set before TabLayoutMediator.attach, which requires the pager to
        // already have one.
        val binding = HomeTabsBinding.inflate(inflater, container, false)
        val recents = getListOfRecents()
        setupAdapter(binding, recents)
        val config = ToolbarConfig(
            title = requireContext().getString(R.string.contacts_toolbar_title),
            menuOptionsClickListener = {
                (getItem(
                    binding.pager.adapter as? FragmentStateAdapter,
                    binding.pager.currentItem
                ))
                    .let { (it as? CallsHost)?.onShowOptionsMenu(binding.toolbar.moreMenuOptions) }
            },
            searchButtonClickListener = {
                binding.searchView.let {
                    // Skipping an already open search avoids replaying the open animation.
                    if (!it.isSearchOpen) it.showSearch(true)
                }
            },
        )
        binding.toolbar.setConfig(config)

        setupSearch(binding.searchView)

        TabLayoutMediator(
            binding.tabs, binding.pager
        ) { tab, position ->
            tab.setText(context?.getString(recents[position].first))
        }.attach()

        // Stored only after setup, so currentFragment sees a fully configured pager.
        this.binding = binding

        // Replaces the search field's focus listener with a no-op
        binding.searchView.findViewById<View?>(R.id.searchTextView)
            ?.setOnFocusChangeListener { _, _ -> }

        return binding.root
    }

    /**
     * Every keystroke updates pageTitle, and the observer in onViewCreated passes it to the
     * current page; returning true marks the event handled.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        viewModel.pageTitle.value = newText ?: ""
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        viewModel.pageTitle.value = query ?: ""
        return true
    }

    /**
     * Opening or closing the search resets the query, so the current page receives an empty
     * string.
     */
    override fun onSearchViewClosed() {
        viewModel.pageTitle.value = ""
    }

    override fun onSearchViewShown() {
        viewModel.pageTitle.value = ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so delivery stops after onDestroyView and resumes with the
        // latest value when a new view is created.
        viewModel.pageTitle.observe(viewLifecycleOwner) {
            val fragment = currentFragment
            this.view
            (fragment as? MessageSink)?.onMessage(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun setupSearch(searchView: MaterialSearchView) {
        // Restores the last query held by the view model after view recreation; false sets the
        // text without submitting it.
        searchView.setQuery(viewModel.pageTitle.value ?: "", false)
        searchView.setVoiceSearch(false)
        searchView.setBackgroundColor(
            searchView.context.resources.getColor(R.color.drawerBackground)
        )
        searchView.setOnQueryTextListener(this)
        searchView.setOnSearchViewListener(this)
    }

    override fun getAnchorView(): View? {
        // Null when the fragment has no view.
        return view?.findViewById(R.id.more_menu_options)
    }

    companion object {
        fun newInstance(): ContactsPagerFragment {
            return ContactsPagerFragment()
        }

        /** The search field's focus listener body (ContactsFocusChangeListener's): a no-op, as onCreateView sets it. */
        @JvmStatic
        fun onSearchFocusChange(view: View, hasFocus: Boolean) {}
    }
}
