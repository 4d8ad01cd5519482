package com.privatia.shield.spam.ui.email

import android.view.View
import app.databinding.ToolbarImageBinding
import component.ToolbarViewModel

// The options toolbar's model and options button under the names the spam emails tab uses.
internal var ToolbarImageBinding.v1ViewModel: ToolbarViewModel?
    get() = viewModel
    set(value) = setViewModel(value)

internal val ToolbarImageBinding.moreMenuOptions: View get() = iconView
