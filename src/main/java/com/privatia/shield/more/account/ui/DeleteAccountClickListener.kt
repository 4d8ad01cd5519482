/*
 * Dialog listener for DeleteAccountFragment: confirming does nothing, while cancelling launches a
 * coroutine in the fragment's lifecycle scope that invokes the view model's resetUser with false
 * on the IO dispatcher.
 */
package com.privatia.shield.more.account.ui

import androidx.lifecycle.lifecycleScope
import app.dialog.TextDialogFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class DeleteAccountClickListener(private val fragment: DeleteAccountFragment) :
    TextDialogFragment.ActionListener {

    override fun onConfirm() {
        // no-op
    }

    override fun onCancel() {
        fragment.lifecycleScope.launch {
            withContext(fragment.viewModel.dispatchersProvider.io()) {
                fragment.viewModel.resetUser(false)
            }
        }
    }
}
