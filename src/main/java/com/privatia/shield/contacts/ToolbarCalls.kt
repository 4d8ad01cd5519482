package com.privatia.shield.contacts

import android.view.View
import app.databinding.ImageToolbarBinding
import toolbar.ToolbarConfig

// The shared search-and-options toolbar: the options image is the anchor of a page's options menu.
internal val ImageToolbarBinding.moreMenuOptions: View get() = backImage
internal fun ImageToolbarBinding.setConfig(config: ToolbarConfig) = setPresenter(config)
