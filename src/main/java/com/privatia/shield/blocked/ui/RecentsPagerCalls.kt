package com.privatia.shield.blocked.ui

import app.databinding.ImageToolbarBinding

/* The recents pager's name for its toolbar's options anchor (the back image). */
val ImageToolbarBinding.moreMenuOptions get() = backImage
