/*
 * Makes the contacts screen's ad view visible when invoked as a no-argument callback.
 */
package com.privatia.shield.contacts.ui

import android.view.View
import app.databinding.ContactsFragmentBinding

class ViewVisibleAction (

    private val binding: ContactsFragmentBinding

): () -> Unit{

    override fun invoke() {
        binding.adView.visibility = View.VISIBLE
    }
}
