/*
 * Extension aliases map the names the spam calls pager uses onto the bindings' generated members.
 * Each one only forwards and holds no state of its own.
 */
package com.privatia.shield.spam.ui

import android.view.View
import app.databinding.ImageToolbarBinding
import app.databinding.RecentsPagerBinding
import toolbar.ToolbarConfig

// The spam calls pager names the pager layout's views, its toolbar's model and anchor as below.
internal val RecentsPagerBinding.tabs get() = recentsTabs
internal val RecentsPagerBinding.viewpager get() = recentsPager
internal val RecentsPagerBinding.toolbar: ImageToolbarBinding get() = toolbarBinding

internal fun ImageToolbarBinding.setup(config: ToolbarConfig) = setPresenter(config)

/**
 * The options menu is anchored to the toolbar's back image.
 */
internal val ImageToolbarBinding.moreMenuOptions: View get() = backImage

/**
 * Turns the pager's positional callbacks into ToolbarConfig's named listeners. The more-menu
 * callback becomes the menu options listener and the search callback becomes the search button
 * listener, and either may be null.
 */
internal fun ToolbarConfig(title: String?, onMoreMenuItemClickByIDResource: (() -> Unit)?, onEnterSearchMode: (() -> Unit)?) =
    ToolbarConfig(title, menuOptionsClickListener = onMoreMenuItemClickByIDResource, searchButtonClickListener = onEnterSearchMode)
