/*
 * Shows block settings as two swipeable tabs, general and advanced, under a toolbar whose title
 * comes from a string resource. onCreateView builds one list that pairs each tab's title resource
 * with a fragment class. The pager adapter and TabLayoutMediator both read that same list, so page
 * order and tab titles cannot drift apart.
 */
package com.privatia.shield.more.block_settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.databinding.FragmentBlockSettingsPagerBinding
import app.settings.AdvancedBlockSettingsFragment
import app.settings.BaseBlockSettingsPagerFragment
import app.settings.BlockSettingsPagerAdapter
import app.settings.EmptyViewModel
import app.settings.GeneralSettingsFragment
import com.google.android.material.tabs.TabLayoutMediator
import com.privatia.shield.R
import filter.FilterOptionItem

class BlockSettingsPagerFragment : BaseBlockSettingsPagerFragment() {

    private val viewModel by viewModels<EmptyViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = FragmentBlockSettingsPagerBinding.inflate(inflater, container, false)
        val pages = arrayListOf(
                R.string.FragmentBlockedSettringPager_general to GeneralSettingsFragment::class.java,
                R.string.FragmentBlockedSettringPager_advanced to AdvancedBlockSettingsFragment::class.java
        )
        binding.toolbar.run {
            // Inside run, this assigns the toolbar binding's own viewModel, not the fragment's
            // read-only delegated property, and passes an empty callback lambda.
            viewModel = FilterOptionItem(
                    binding.root.context.getString(R.string.block_settings_toolbar_title), false
            ) {}
        }
        // The adapter must be set before attach(), because TabLayoutMediator throws if the
        // ViewPager2 has no adapter when attaching.
        binding.blockSettingsPagerFragmentViewPager.adapter = BlockSettingsPagerAdapter(this, pages)
        // Tab titles come from the string resource of each page
        TabLayoutMediator(binding.pageIndicator, binding.blockSettingsPagerFragmentViewPager) { tab, position ->
            tab.text = getString(pages[position].first)
        }.attach()
        return binding.root
    }
}
