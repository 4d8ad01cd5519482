package com.privatia.shield.contacts

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.databinding.ImageToolbarBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.miguelcatalan.materialsearchview.MaterialSearchView
import toolbar.ToolbarConfig

// ContactsPagerFragment calls the pager's, tabs' and search view's members under their obfuscated names: these are the real ones.
internal fun ViewPager2.b(callback: ViewPager2.OnPageChangeCallback) = registerOnPageChangeCallback(callback)
internal fun TabLayout.Tab.a(text: CharSequence?) = setText(text)
internal fun TabLayoutMediator.a() = attach()
internal fun MaterialSearchView.a() = closeSearch()
internal val MaterialSearchView.b: Boolean get() = isSearchOpen
internal fun MaterialSearchView.c(query: CharSequence, submit: Boolean) = setQuery(query, submit)
internal fun MaterialSearchView.d(animate: Boolean) = showSearch(animate)

// The shared search-and-options toolbar: the options image is the anchor of a page's options menu.
internal val ImageToolbarBinding.moreMenuOptions: View get() = backImage
internal fun ImageToolbarBinding.setConfig(config: ToolbarConfig) = setPresenter(config)
