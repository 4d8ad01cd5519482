package com.privatia.shield.email.ui

import android.view.View

/** The manual setup's security row: a tap opens the connection security chooser. */
internal class ActionDispatchClickListener(private val fragment: EmailAccountSetupFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.binding?.authSpinner?.performClick()
    }
}
