package com.privatia.shield.spam.ui.sms

import android.view.View
import app.databinding.ImageToolbarBinding
import toolbar.ToolbarConfig

// The spam SMS pager names the search-and-options toolbar's model and views as below.
internal var ImageToolbarBinding.v1ViewModel: ToolbarConfig?
    get() = presenter
    set(value) = setPresenter(value)

internal val ImageToolbarBinding.moreMenuOptions: View get() = backImage

internal fun ToolbarConfig(title: String?, onShowOptions: (() -> Unit)?, openSearch: (() -> Unit)?) =
    ToolbarConfig(title, menuOptionsClickListener = onShowOptions, searchButtonClickListener = openSearch)
