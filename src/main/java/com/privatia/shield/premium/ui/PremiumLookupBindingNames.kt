package com.privatia.shield.premium.ui

import android.widget.EditText
import app.databinding.ToolbarEditBinding

/** The search toolbar's input field under the name the premium lookup screen reads it by. */
val ToolbarEditBinding.toolbarSearchEt: EditText get() = inputField
