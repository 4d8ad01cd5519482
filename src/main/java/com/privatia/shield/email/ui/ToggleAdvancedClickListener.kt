package com.privatia.shield.email.ui

import android.view.View

/** The manual setup's authentication row: a tap opens the authentication type chooser. */
internal class ToggleAdvancedClickListener(private val fragment: EmailAccountSetupFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.binding?.protocolSpinner?.performClick()
    }
}
